/*
 * Reassembles framed messages from chunks of received bytes. put appends each chunk to one
 * ByteBuffer, cuts out every complete message whose length comes from its 8-byte header, and
 * queues each message as a byte array. pop hands the messages out oldest first. The buffer and the
 * list are shared state guarded by the instance lock, so put, pop, clear and size may be called
 * from different threads. An incomplete tail stays in the buffer, with the position at the end of
 * the pending bytes, ready for the next put.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class RecBufferQueue {
    /**
     * Added to the requested size, so the buffer can hold one read of that size on top of up to
     * this many pending bytes.
     */
    private static final int MAX_MSG_PACKET_SIZE = 65536;
    /**
     * Accumulates received bytes; between calls its position marks the end of the pending data
     * that does not yet form a complete message.
     */
    public ByteBuffer mbb = null;
    public ArrayList<byte[]> mArrayList = null;

    public RecBufferQueue(int nMaxReadBufferSize) {
        super();
        this.mArrayList = new ArrayList<byte[]>();
        // With the default constructor the capacity is 65536 + (65536 + 1048576) = 1179648 bytes.
        mbb = ByteBuffer.allocate(MAX_MSG_PACKET_SIZE + nMaxReadBufferSize);
        // Header fields are read in the device's native byte order.
        mbb.order(ByteOrder.nativeOrder());
    }

    public RecBufferQueue() {
        this(MAX_MSG_PACKET_SIZE + UserClient.MAX_READ_BUFFER_SIZE);
    }

    public synchronized void put(byte[] in, int nLen) {
        if (nLen > 0) {
            if (nLen > mbb.remaining()) {
                // pending bytes never formed a complete message; start over
                mbb.clear();
            }
            mbb.put(in, 0, nLen);
            int bbLen = mbb.position();
            // header: 2-byte tag, head size, client type, message type, body length
            if (bbLen >= 8) {
                byte[] pszCmp;
                byte ucHeadSize;
                int usBodyLen;
                // Peek at the first header from offset 0: byte 2 is the head size, and bytes 6 and
                // 7, read unsigned through getChar, give the body length.
                mbb.position(0);
                pszCmp = new byte[2];
                mbb.get(pszCmp);
                ucHeadSize = mbb.get();
                mbb.get();
                mbb.getShort();
                usBodyLen = mbb.getChar();
                int msgSize = ucHeadSize + usBodyLen;
                // A length below the header size or beyond the capacity can never complete, so all
                // pending bytes are dropped.
                if (msgSize < 8 || msgSize > mbb.capacity()) {
                    mbb.clear();
                    return;
                }

                if (bbLen >= msgSize) {
                    int nOffset = 0;
                    // Snapshot of the pending bytes, used as the source when the leftover after
                    // each message is copied back to offset 0.
                    byte[] data = new byte[bbLen];
                    mbb.position(0);
                    mbb.get(data);
                    mbb.position(0);
                    
                    // Each pass takes one message from offset 0. For example, 20 pending bytes
                    // whose header gives 8 + 4 yield a 12-byte message and leave 8 bytes, which
                    // are moved down and taken on the next pass if their own header says they are
                    // complete.
                    while (bbLen >= 8) {
                        pszCmp = new byte[2];
                        mbb.get(pszCmp);
                        ucHeadSize = mbb.get();
                        mbb.get();
                        mbb.getShort();
                        usBodyLen = mbb.getChar();
                        msgSize = ucHeadSize + usBodyLen;
                        if (msgSize < 8 || msgSize > mbb.capacity()) {
                            mbb.clear();
                            return;
                        }
                        mbb.position(0);
                        if (bbLen >= msgSize) {
                        	byte[] msg = new byte[msgSize];
                        	mbb.position(0);
                        	mbb.get(msg);
                        	mArrayList.add(msg);
                        	bbLen -= msgSize;
                        	nOffset += msgSize;
                        	mbb.clear();
                        	if (bbLen > 0) {
                        		// move the remaining bytes to the start of the buffer
                        		mbb.put(data, nOffset, bbLen);
                        		if (bbLen >= 8) {
                        			mbb.position(0);
                        			mbb.get(pszCmp);
                        			ucHeadSize = mbb.get();
                        			mbb.get();
                        			mbb.getShort();
                        			usBodyLen = mbb.getChar();
                        			msgSize = ucHeadSize + usBodyLen;
                        			
                        			if (bbLen >= msgSize) {
                        				mbb.position(0);
                        			} else {
                        				// Leave the position at the end of the partial message so
                        				// the next put appends after it.
                        				mbb.position(bbLen);
                        				break;
                        			}
                        		} else {
                        			break;
                        		}
                        	} else {
                        		break;
                        	}
                        } else {
                          mbb.position(bbLen);
                          break;
                        }
                    }
                 } else {
                 // The first message is not complete yet, so restore the write position and let
                 // the next chunk append.
                 mbb.position(bbLen);
                 }
            }
        }
    }

    /**
     * Returns null when nothing is queued.
     */
    public synchronized byte[] pop() {
    	byte[] b = null;
        if (mArrayList.size() == 0) {
            b = null;
        } else {
            b = mArrayList.get(0);
            mArrayList.remove(b);
        }
        return b;
    }

    /**
     * Only the parsed messages are dropped; pending bytes in the buffer are kept.
     */
    public synchronized void clear() {
        mArrayList.clear();
    }

    public synchronized int size() {
        return mArrayList.size();
    }
}
