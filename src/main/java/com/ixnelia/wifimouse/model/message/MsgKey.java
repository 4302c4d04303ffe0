/*
 * Carries one keyboard event as a 16-bit action and a 16-bit keycode after the 4-byte header, 8
 * bytes in total. MsgParser builds it for MSG_TYPE_CLIENT_KEY and calls parseBody past the header.
 * array() writes the whole frame back out from the stored fields.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.DataTypeUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

// 键盘按键
public class MsgKey extends MsgHead {
    // 根据Android中的KeyEvent定义
    public final static short ACTION_DOWN = 0;
    public final static short ACTION_UP = 1;
    public final static short ACTION_MULTIPLE = 2;
    /**
     * Not part of the Android range 0 to 2; the value 10 stands alone for a combined event.
     */
    public final static short ACTION_DOWNUP = 10;   // 动作为down/up

    // body
    private short usAction;
    private short usKeycode;

    public MsgKey() {
        super((short) MsgId.MSG_TYPE_CLIENT_KEY);
        setSize((short) 8);
    }

    public void setAction(short usAction) {
        this.usAction = usAction;
    }
    public short getAction() {
        return this.usAction;
    }

    public void setKeycode(short usKeycode) {
        this.usKeycode = usKeycode;
    }
    public short getKeycode() {
        return this.usKeycode;
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // Reads only the 4 body bytes, action first and then keycode. A null buffer, or fewer than
        // 4 remaining bytes, returns false and leaves the fields unset.
        if( null != in && (in.remaining() >= 4) ){
            // action, keycode
            setAction(DataTypeUtil.swap(in.getShort()));
            setKeycode(DataTypeUtil.swap(in.getShort()));
            XUtil.LogI(getClass().getSimpleName(), "action=" + this.getAction() + ", keycode=" + this.getKeycode());

            bRet = true;
        }

        return bRet;
    }

    @Override
    public byte[] array() {
        int nMsgSize = getSize();
        byte[] array = null;
        ByteBuffer bb = ByteBuffer.allocate(nMsgSize);
        // Written in native order with no swap, while parseBody swaps each short it reads.
        bb.order(ByteOrder.nativeOrder());

        // head
        bb.putShort((short)nMsgSize);
        bb.putShort(getType());

        // body
        bb.putShort(usAction);
        bb.putShort(usKeycode);
        array = bb.array();

        return array;
    }

    @Override
    public String toString() {
        String sMsg = null;
        byte[] array = array();

        if( (null != array) && (array.length > 0) ) {
            // Default-charset decoding of binary frame bytes, so the text is not readable field
            // values.
            sMsg = new String(array);
        }

        return sMsg;
    }
}
