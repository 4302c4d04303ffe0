/*
 * Holds outgoing packets in a queue guarded by the instance lock. push appends at the end,
 * pushToTop places a packet ahead of all waiting ones, and pop takes from the front, returning
 * null when the queue is empty.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import com.ixnelia.hdhk.utils.CommonUtils;

import java.util.ArrayList;

public class SendBufferQueue<MsgPack> {
    public ArrayList<MsgPack> mArrayList = null;

    public SendBufferQueue() {
        super();
        this.mArrayList = new ArrayList<MsgPack>();
    }

    public synchronized void push(MsgPack mp) {
        CommonUtils.LogI("SendBufferQueue", "push-" + mp);
        mArrayList.add(mp);
    }

    /**
     * Lets an urgent packet jump the queue, so the next pop returns it.
     */
    public synchronized void pushToTop(MsgPack mp) {
        CommonUtils.LogI("SendBufferQueue", "pushToTop-" + mp);
        mArrayList.add(0, mp);
    }

    public synchronized MsgPack pop() {
        MsgPack mp = null;
        if (mArrayList.size() == 0) {
            mp = null;
        } else {
            CommonUtils.LogI("SendBufferQueue", "pop");
            mp = mArrayList.get(0);
            mArrayList.remove(mp);
        }
        return mp;
    }

    public synchronized void clear() {
        CommonUtils.LogI("SendBufferQueue", "clear");
        mArrayList.clear();
    }

    public synchronized int size() {
        return mArrayList.size();
    }

    /**
     * Returns null when the queue is empty; an index beyond the size still throws from
     * ArrayList.get.
     */
    public synchronized MsgPack get(int index) {
        return (mArrayList != null && mArrayList.size() != 0) ? mArrayList.get(index) : null;
    }
}
