/*
 * Tells the client that the server is closing the connection, with a one-byte cause code after the
 * 4-byte header. MsgParser builds it for MSG_TYPE_SERVER_DISCONNECT. array() writes the 5-byte
 * frame from the header values and the cause.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

// 服务端主动断开连接
public class MsgServerDisconnect extends MsgHead {
    /**
     * Possible values for the cause byte. The setter and parseBody store any byte, so other values
     * pass through unchanged.
     */
    public final static byte CONNECT_MORE = 0;  // 连接了更多客户端
    public final static byte AD_TIME = 1;   // 广告时间到
    public final static byte OTHER = 10;

    // body
    private byte ucCause;

    public MsgServerDisconnect() {
        super((short) MsgId.MSG_TYPE_SERVER_DISCONNECT);
        setSize((short) 5);
    }

    public void setCause(byte ucCause) {
        this.ucCause = ucCause;
    }
    public byte getCause() {
        return this.ucCause;
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // A single byte needs no swap, and any further bytes the header declared are left unread.
        if( null != in && (in.remaining() >= 1) ){
            // cause
            setCause(in.get());
            XUtil.LogI(getClass().getSimpleName(), "cause=" + this.getCause());
            bRet = true;
        }

        return bRet;
    }

    @Override
    public byte[] array() {
        int nMsgSize = getSize();
        byte[] array = null;
        ByteBuffer bb = ByteBuffer.allocate(nMsgSize);
        // Only the two header shorts depend on byte order; the cause byte is identical either way.
        bb.order(ByteOrder.nativeOrder());

        // head
        bb.putShort((short)nMsgSize);
        bb.putShort(getType());

        // body
        bb.put(ucCause);
        array = bb.array();

        return array;
    }

    @Override
    public String toString() {
        String sMsg = null;
        byte[] array = array();

        if( (null != array) && (array.length > 0) ) {
            sMsg = new String(array);
        }

        return sMsg;
    }
}
