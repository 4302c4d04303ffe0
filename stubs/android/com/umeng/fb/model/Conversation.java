// Stand-in for UMeng feedback (com.umeng.fb.model.Conversation). There is no feedback service
// here: sync() marks the replies added since the last sync as sent, keeps them in the
// conversation and reports them through onSendUserReply on the main thread. No developer reply
// ever arrives. Nothing leaves the device.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final List<Reply> mReplies = new ArrayList<Reply>();

    public Conversation() {
    }

    public void addUserReply(String content) {
        synchronized (mReplies) {
            mReplies.add(new Reply(content));
        }
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        synchronized (mReplies) {
            for (Reply reply : mReplies) {
                if (!reply.sent) {
                    reply.sent = true;
                    sent.add(reply);
                    Log.i("Conversation", "feedback kept (stand-in, not sent): " + reply.content);
                }
            }
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }
}
