/*
 * Carries a numeric system version as one 16-bit field after the 4-byte header, 6 bytes in total.
 * MsgParser fills it through parseBody for MSG_TYPE_TWO_WAY_SYSTEM_VERSION. array() writes the
 * same layout from the stored field.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.DataTypeUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

// 系统版本
public class MsgSysVersion extends MsgHead {
    // body
    private short usSysVersion;

    public MsgSysVersion() {
        super((short) MsgId.MSG_TYPE_TWO_WAY_SYSTEM_VERSION);
        // 4 header bytes plus the 2-byte version.
        setSize((short) 6);
    }

    public void setSysVersion(short usSysVersion) {
        this.usSysVersion = usSysVersion;
    }
    public short getSysVersion() {
        return this.usSysVersion;
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // Reads only 2 bytes and, unlike the sibling classes, logs nothing; false is returned on a
        // null or short buffer.
        if( null != in && (in.remaining() >= 2) ){
            // system version
            setSysVersion(DataTypeUtil.swap(in.getShort()));

            bRet = true;
        }

        return bRet;
    }

    @Override
    public byte[] array() {
        int nMsgSize = getSize();
        byte[] array = null;
        ByteBuffer bb = ByteBuffer.allocate(nMsgSize);
        // The version is written in native order, while parseBody swaps it on read.
        bb.order(ByteOrder.nativeOrder());

        // head
        bb.putShort((short)nMsgSize);
        bb.putShort(getType());

        // body
        bb.putShort(usSysVersion);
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
