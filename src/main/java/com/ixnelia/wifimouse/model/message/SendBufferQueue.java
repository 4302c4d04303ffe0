/*
 * Holds messages waiting to be sent in a first-in, first-out list, with push, pop, clear and size
 * synchronized on the queue instance. mArrayList is public, so code that reaches it directly
 * bypasses that lock.
 */
package com.ixnelia.wifimouse.model.message;

import java.util.ArrayList;

public class SendBufferQueue<T> {
    // 存放待发送的消息
    public ArrayList<T> mArrayList = null;

    public SendBufferQueue() {
        mArrayList = new ArrayList<T>();
    }

    public synchronized void push(T mp) {
        this.mArrayList.add(mp);
    }

    /**
     * Returns the oldest element and removes it, or returns null when the list is empty.
     * remove(Object) drops the first equal element, which is the one just read at index 0.
     */
    public synchronized T pop() {
        Object mp = null;
        if(mArrayList.size() == 0) {
            mp = null;
        }else{
            mp = mArrayList.get(0);
            mArrayList.remove(mp);
        }

        return (T)mp;
    }

    public synchronized void clear() {
        mArrayList.clear();
    }

    public synchronized int size() {
        return mArrayList.size();
    }
}
