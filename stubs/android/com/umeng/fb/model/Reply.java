// Stand-in for UMeng feedback (com.umeng.fb.model.Reply): one message of a feedback
// conversation. The app only counts them, so it holds just its text and whether it was sent.
package com.umeng.fb.model;

public class Reply {

    final String content;
    boolean sent;

    Reply(String content) {
        this.content = content;
    }
}
