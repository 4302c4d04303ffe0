/*
 * Carries a praise toggle result: a state string, the DyID, the praise count as text and a list of
 * DynamicPraisePerson entries. The getters return the stored values directly, so a returned list
 * is the object's own.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPraisePerson;

import java.util.List;

/**
 * 给动态点赞或取消动态的事件
 */

public class AddDynamicPraiseEvent implements IEvent {

    private static final long serialVersionUID = 1L;
    private String State;
    private String DyID;
    private String PraiseNum;
    private List<DynamicPraisePerson> User;

    public String getState() {
        return State;
    }


    public String getDyID() {
        return DyID;
    }


    public String getPraiseNum() {
        return PraiseNum;
    }

    public List<DynamicPraisePerson> getUser() {
        return User;
    }
}
