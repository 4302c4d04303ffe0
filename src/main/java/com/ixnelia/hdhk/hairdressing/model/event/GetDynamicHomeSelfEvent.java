/*
 * Holds a state, a nickname, a sex value, a description, three count strings and an Images list as
 * an IEvent. It has getters only, and nothing here assigns the fields.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class GetDynamicHomeSelfEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String NickName;
    private String Sex;
    private String Descr;
    /**
     * DynamicNum, AttentionNum and FanNum are Strings. Convert them before ordering, since
     * compared as text "10" sorts before "9".
     */
    private String DynamicNum;
    private String AttentionNum;
    private String FanNum;
    private List<Images> Img;


    public String getState() {
        return State;
    }


    public String getNickName() {
        return NickName;
    }


    public String getSex() {
        return Sex;
    }


    public String getDescr() {
        return Descr;
    }


    public String getDynamicNum() {
        return DynamicNum;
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
