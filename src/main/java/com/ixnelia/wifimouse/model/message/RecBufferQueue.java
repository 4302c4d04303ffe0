/*
 * Holds received messages in a first-in, first-out list, with put, pop, clear and size
 * synchronized on the queue instance. It also owns a byte buffer, mbb, in native order and twice
 * the requested read size. None of this class's methods touch mbb, so whatever code uses it
 * decides how it is filled and drained.
 */
package com.ixnelia.wifimouse.model.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class RecBufferQueue <T> {

    // 接收到的用于缓存剩余数据，容量为最大读缓冲大小的2倍
    public ByteBuffer mbb = null;
    // 保存接收到的消息
    public ArrayList<T> mArrayList = null;

    public RecBufferQueue(int nMaxReadBufferSize) {
        mArrayList = new ArrayList<T>();

        // Capacity is twice the argument; the no-argument constructor passes 2048, giving 4096
        // bytes.
        mbb = ByteBuffer.allocate(nMaxReadBufferSize * 2);
        mbb.order(ByteOrder.nativeOrder());
    }

    public RecBufferQueue() {
        this(2048);
    }

    public synchronized void put(T mp) {
        this.mArrayList.add(mp);
    }

    /**
     * Removes and returns the oldest element, or null when the list is empty. A stored null
     * element therefore looks the same as an empty queue.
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
        return  mArrayList.size();
    }

}
