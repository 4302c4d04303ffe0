/*
 * Holds a state, a nickname, a description and a sex value, plus several flag and count values, as
 * a read-only IEvent. All of these are Strings, and the class adds one Images list.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class GetDynamicHomeOtherEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String NickName;
    private String Descr;
    private String DynamicNum;
    /**
     * IsSelf, IsAttention and IsBarber are Strings, not booleans, so callers test them as text.
     * Any of them may be null, so call equals on the constant, not on the field.
     */
    private String IsSelf;
    private String IsAttention;
    private String Sex;
    private String IsBarber;
    /**
     * The counts are text, and Integer.parseInt on a null or non-numeric value throws. Parse them
     * with care.
     */
    private String AttentionNum;
    private String FanNum;
    private List<Images> Img;


    public String getState() {
        return State;
    }


    public String getNickName() {
        return NickName;
    }


    public String getDescr() {
        return Descr;
    }


    public String getDynamicNum() {
        return DynamicNum;
    }


    public String getIsSelf() {
        return IsSelf;
    }


    public String getIsAttention() {
        return IsAttention;
    }


    public String getSex() {
        return Sex;
    }


    public String getIsBarber() {
        return IsBarber;
    }


    public String getAttentionNum() {
        return AttentionNum;
    }


    public String getFanNum() {
        return FanNum;
    }


    public List<Images> getImg() {
        return Img;
    }


}
