/*
 * Carries one touch event: a 16-bit action, a 1-byte pointer index and 16-bit x and y values after
 * the 4-byte header, 11 bytes in total. MsgParser builds it for MSG_TYPE_CLIENT_TOUCH and calls
 * parseBody, which requires action and index but reads x and y only while bytes remain. array()
 * always writes all four fields.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.DataTypeUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

// 触碰服务器移动事件
public class MsgTouch extends MsgHead {
    /**
     * Codes for the 16-bit action field; parseBody and setAction accept any short.
     */
    public final static int ACTION_DOWN = 0;
    public final static int ACTION_UP = 1;
    public final static int ACTION_MOVE = 2;
    public final static int ACTION_CANCEL = 3;
    public final static int ACTION_OUTSIDE = 4;

    // body
    private short usAction;
    private byte ucIndex;
    private short usOffsetX;
    private short usOffsetY;

    public MsgTouch() {
        super((short) MsgId.MSG_TYPE_CLIENT_TOUCH);
        // 4 header bytes, plus 2 for action, 1 for index, 2 for x and 2 for y, which makes 11.
        setSize((short) 11);
    }

    public void setAction(short usAction) {
        this.usAction = usAction;
    }
    public short getAction() {
        return this.usAction;
    }

    public void setIndex(byte ucIndex) {
        this.ucIndex = ucIndex;
    }
    public byte getIndex() {
        return this.ucIndex;
    }

    public void setX(short usOffsetX) {
        this.usOffsetX = usOffsetX;
    }
    public short getX() {
        return this.usOffsetX;
    }

    public void setY(short usOffsetY) {
        this.usOffsetY = usOffsetY;
    }
    public short getY() {
        return this.usOffsetY;
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // Only action and index, 3 bytes in all, are required for success.
        if( null != in && (in.remaining() >= 3) ){
            // action
            setAction(DataTypeUtil.swap(in.getShort()));
            setIndex(in.get());

            // x and y are optional in turn. With 5 body bytes x is read and y keeps its previous
            // value, which is 0 on a new object from MsgParser.
            if(in.remaining() >= 2){
                setX(DataTypeUtil.swap(in.getShort()));
            }

            // A lone trailing byte is not enough for y and stays unread in the buffer.
            if(in.remaining() >= 2){
                setY(DataTypeUtil.swap(in.getShort()));
            }

            XUtil.LogI(getClass().getSimpleName(), "action=" + this.getAction()
                    + ", index=" + this.getIndex()
                    + ", x=" + this.getX() + ", y=" + this.getY());

            bRet = true;
        }

        return bRet;
    }

    @Override
    public byte[] array() {
        int nMsgSize = getSize();
        byte[] array = null;
        ByteBuffer bb = ByteBuffer.allocate(nMsgSize);
        // All fields are written in native order without swapping, so the frame is always 11 bytes
        // even when parseBody read fewer.
        bb.order(ByteOrder.nativeOrder());

        // head
        bb.putShort((short)nMsgSize);
        bb.putShort(getType());

        // body
        bb.putShort(usAction);
        bb.put(ucIndex);
        bb.putShort(usOffsetX);
        bb.putShort(usOffsetY);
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
