/*
 * Reports the outcome of commenting on a feed item: a state string, the item's DyID, the comment
 * count as text and a list of DynamicComment entries; no method here assigns these fields.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicComment;

import java.util.List;

/**
 * 动态进行评论
 */

public class AddDynamicCommentEvent implements IEvent {

    private static final long serialVersionUID = 1L;
    private String State;
    private String DyID;
    private String CommentNum;
    private List<DynamicComment> Comment;

    public String getState() {
        return State;
    }

    public String getDyID() {
        return DyID;
    }

    public String getCommentNum() {
        return CommentNum;
    }

    public List<DynamicComment> getComment() {
        return Comment;
    }
}
