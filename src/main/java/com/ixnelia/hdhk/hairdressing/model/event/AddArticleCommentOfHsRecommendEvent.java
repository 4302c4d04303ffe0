/*
 * Has the same fields as the article comment event: state, article ID and comment count as text.
 * As its own type, it can be handled separately from plain article comments.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 给发型推荐的发型进行评论
 */
public class AddArticleCommentOfHsRecommendEvent implements IEvent {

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
