// Stand-in for UMeng feedback (com.umeng.fb.SyncListener): the answer to Conversation.sync.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    /** The user's replies that this sync sent (empty when none was waiting). */
    void onSendUserReply(List<Reply> replyList);

    /** Replies from the developer that this sync received (always empty in the stand-in). */
    void onReceiveDevReply(List<Reply> replyList);
}
