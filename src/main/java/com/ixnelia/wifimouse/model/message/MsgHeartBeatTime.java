/*
 * Carries the heartbeat timeout and the heartbeat send interval as two 16-bit body fields after a
 * 4-byte header, 8 bytes in total. MsgParser creates it for MSG_TYPE_CLIENT_HEARTBEAT_TIME, sets
 * the size from the header, then calls parseBody with the buffer positioned just past the header.
 * array() rebuilds the whole frame from getSize(), getType() and the two fields, and toString()
 * turns that frame into a String.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.DataTypeUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

// 指定全局心跳超时与心跳发送间隔的时间
public class MsgHeartBeatTime extends MsgHead {
    /**
     * Defaults and upper limits for the two body fields; the setters and parseBody here store any
     * value as given without checking these limits.
     */
    public final static int DEFAULT_HEARTBEAT_TIMEOUT = 20;
    public final static int DEFAULT_HEARTBEAT_INTERVAL = 5;
    public final static int MAX_HEARTBEAT_TIMEOUT = 60;
    public final static int MAX_HEARTBEAT_INTERVAL = 30;

    // body
    private short usTimeout;
    private short usInterval;

    public MsgHeartBeatTime() {
        super((short) MsgId.MSG_TYPE_CLIENT_HEARTBEAT_TIME);
        setSize((short) 8);
    }

    public void setTimeout(short usTimeout) {
        this.usTimeout = usTimeout;
    }
    public short getTimeout() {
        return this.usTimeout;
    }

    public void setInterval(short usInterval) {
        this.usInterval = usInterval;
    }
    public short getInterval() {
        return this.usInterval;
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // Reads exactly the 4 body bytes, so any extra bytes the header declared stay unread in
        // in. On a null or short buffer it returns false and leaves both fields unchanged.
        if( null != in && (in.remaining() >= 4) ){
            // timeout, interval
            setTimeout(DataTypeUtil.swap(in.getShort()));
            setInterval(DataTypeUtil.swap(in.getShort()));
            XUtil.LogI(getClass().getSimpleName(), "usTimeout=" + this.getTimeout() + ", usInterval=" + this.getInterval());

            bRet = true;
        }

        return bRet;
    }

    @Override
    public byte[] array() {
        int nMsgSize = getSize();
        byte[] array = null;
        ByteBuffer bb = ByteBuffer.allocate(nMsgSize);
        // Fields go out in native byte order as stored, while parseBody passes each short it reads
        // through DataTypeUtil.swap.
        bb.order(ByteOrder.nativeOrder());

        // head
        bb.putShort((short)nMsgSize);
        bb.putShort(getType());

        // body
        bb.putShort(getTimeout());
        bb.putShort(getInterval());
        array = bb.array();

        return array;
    }

    @Override
    public String toString() {
        String sMsg = null;
        byte[] array = array();

        if( (null != array) && (array.length > 0) ) {
            // Decodes the raw frame bytes with the platform default charset, so header and numeric
            // fields appear as arbitrary characters.
            sMsg = new String(array);
        }

        return sMsg;
    }
}
