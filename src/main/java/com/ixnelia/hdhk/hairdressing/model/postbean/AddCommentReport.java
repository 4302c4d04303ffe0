/*
 * Carries a report against one comment: the reported comment's ID and the report category code.
 * Both are strings, set together by the constructor or one at a time by the setters.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 用来举报
 */

public class AddCommentReport {

    /**
     * CommentID : 1172
     * Event : 1
     */


    //(CommentID 被举报的评论ID；Event 举报事件1=广告 2=淫秽色情 3=辱骂攻击 4=其他)
    private String CommentID;
    private String Event;

    public String getCommentID() {
        return CommentID;
    }

    public void setCommentID(String commentID) {
        CommentID = commentID;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public AddCommentReport(String commentID, String event) {
        CommentID = commentID;
        Event = event;
    }
}
