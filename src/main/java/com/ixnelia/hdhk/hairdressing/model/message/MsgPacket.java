/*
 * Builds a message packet: the MsgHead fields (2-byte marker, head size, client type, type code,
 * body length) followed by the body string. setBody keeps the length field in step with the body,
 * and array() lays out all the bytes in native byte order.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 消息包
 */
public class MsgPacket extends MsgHead {
    private String sBody;

    public MsgPacket(short usMsgType) {
        super(usMsgType);
        this.sBody = "";
    }


    public void setBody(String sBody) {
        this.sBody = sBody;
        setBodyLen((short) (!TextUtils.isEmpty(sBody) ? sBody.getBytes().length : 0));
    }


    public String getBody() {
        return sBody;
    }


    public byte[] array() {

        // Capacity assumes the marker encodes to 2 bytes, so the head fills ucHeadSize (8) bytes.
        // For example, a 5-byte body gives a 13-byte buffer.
        ByteBuffer bb = ByteBuffer.allocate(ucHeadSize + (sBody != null ? sBody.getBytes().length : 0));

        bb.order(ByteOrder.nativeOrder());
        if (pszCmp != null && pszCmp.length() > 0) {
            bb.put(pszCmp.getBytes());
        }
        bb.put(ucHeadSize);
        bb.put(ucClientType);
        bb.putShort(usMsgType);
        bb.putShort(getBodyLen());

        if (sBody != null && sBody.length() > 0) {
            bb.put(sBody.getBytes());
        }
        return bb.array();
    }

    @Override
    public String toString() {
        String str = new String(this.array());
        return str;
    }
}
