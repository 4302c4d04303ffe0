/*
 * Has the same fields as the article collect event: state, article ID and collect count as text.
 * Because it is a separate type, it can be handled apart from article collect updates.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 给发型推荐的点赞或取消点赞的事件
 */
public class AddArticleCollectOfHsRecommendEvent implements IEvent {

    private static final long serialVersionUID = 1L;

    private String State;
    private String ArticleID;
    private String CollectNums;

    public String getState() {
        return State;
    }

    public String getArticleID() {
        return ArticleID;
    }

    public String getCollectNums() {
        return CollectNums;
    }
}
