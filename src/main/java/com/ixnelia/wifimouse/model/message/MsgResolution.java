/*
 * Carries a screen resolution as 16-bit width and height after the 4-byte header, 8 bytes in
 * total. MsgParser fills it through parseBody for MSG_TYPE_TWO_WAY_RESOLUTION. The same type can
 * also be built with the setters and serialized by array().
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.DataTypeUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

// 客户端分辨率
public class MsgResolution extends MsgHead {
    // body
    private short usPixelX;
    private short usPixelY;

    public MsgResolution() {
        super((short) MsgId.MSG_TYPE_TWO_WAY_RESOLUTION);
        setSize((short) 8);
    }

    public void setWidth(short usPixelX) {
        this.usPixelX = usPixelX;
    }
    public short getWidth() {
        return this.usPixelX;
    }

    public void setHeight(short usPixelY) {
        this.usPixelY = usPixelY;
    }
    public short getHeight() {
        return this.usPixelY;
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // Width is read first and then height, 2 bytes each. Fewer than 4 remaining bytes, or a
        // null buffer, returns false without touching the fields.
        if( null != in && (in.remaining() >= 4) ){
            // width, height
            setWidth(DataTypeUtil.swap(in.getShort()));
            setHeight(DataTypeUtil.swap(in.getShort()));
            XUtil.LogI(getClass().getSimpleName(), "width=" + this.getWidth() + ", height=" + this.getHeight());

            bRet = true;
        }

        return bRet;
    }

    @Override
    public byte[] array() {
        int nMsgSize = getSize();
        byte[] array = null;
        ByteBuffer bb = ByteBuffer.allocate(nMsgSize);
        // Native byte order, unswapped, so the bytes match the parsed form only where swap and
        // native order agree.
        bb.order(ByteOrder.nativeOrder());

        // head
        bb.putShort((short)nMsgSize);
        bb.putShort(getType());

        // body
        bb.putShort(usPixelX);
        bb.putShort(usPixelY);
        array = bb.array();

        return array;
    }

    @Override
    public String toString() {
        String sMsg = null;
        byte[] array = array();

        if( (null != array) && (array.length > 0) ) {
            // Raw frame bytes decoded with the default charset; useful only as an opaque dump.
            sMsg = new String(array);
        }

        return sMsg;
    }
}
