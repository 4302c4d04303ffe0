/*
 * Carries a state string, the article's ID and its comment count as text; no method in the class
 * assigns them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 给文章进行评论
 */
public class AddArticleCommentEvent implements IEvent {

    private static final long serialVersionUID = 1L;

    private String State;
    private String ArticleID;
    private String CommentNums;

    public String getState() {
        return State;
    }

    public String getArticleID() {
        return ArticleID;
    }

    public String getCommentNums() {
        return CommentNums;
    }
}
