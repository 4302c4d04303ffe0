/*
 * Requests that an article be added to or removed from favourites, pairing the article ID with an
 * action code. Both are strings set by the constructor and changeable through the setters.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 文章收藏或者取消收藏
 */

public class CollectingArticle {

    /**
     * ArticleID : 635
     * Action : 2
     */

    private String ArticleID;
    private String Action;

    public String getArticleID() {
        return ArticleID;
    }

    public void setArticleID(String articleID) {
        ArticleID = articleID;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public CollectingArticle(String articleID, String action) {
        ArticleID = articleID;
        Action = action;
    }
}
