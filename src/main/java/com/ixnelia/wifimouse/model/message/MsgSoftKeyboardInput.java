/*
 * Carries free text typed on the soft keyboard as raw bytes filling the whole body after the
 * 4-byte header. When receiving, MsgParser sets the size first and parseBody decodes getSize() - 4
 * bytes as UTF-8. When sending, setContent followed by updateSize makes the size cover the text
 * before array() allocates the frame.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;

// 软键盘输入
public class MsgSoftKeyboardInput extends MsgHead {
    // body
    private String sContent;

    public MsgSoftKeyboardInput() {
        super((short) MsgId.MSG_TYPE_CLIENT_SOFT_KEYBOARD_INPUT);
        // Header-only size; it stays 4 until updateSize or MsgParser changes it.
        setSize((short) 4);
    }

    public void setContent(String sContent) {
        this.sContent = sContent;
    }
    public String getContent() {
        return this.sContent;
    }
    /**
     * Counts bytes, not chars, since array() writes exactly these getBytes() bytes; a null or
     * empty string counts as 0.
     */
    public int getContentSize() {
        int nContentSize = 0;
        if( (null != this.sContent) && (this.sContent.length() > 0) ) {
            nContentSize = this.sContent.getBytes().length;
        }

        return  nContentSize;
    }
    public void updateSize() {
        // The cast keeps only 16 bits, so a total above 32767 wraps to a negative size.
        setSize((short) (4 + getContentSize()));
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // The body length comes from the header size. A frame of size 9 yields 5 bytes of text,
        // and any bytes beyond that are left in the buffer.
        if( null != in && (in.remaining() >= (getSize() - 4)) ){
            // Malformed UTF-8 throws CharacterCodingException, which is caught here so the method
            // returns false.
            CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
            try {
                // content
                setContent(in.getString(getSize() - 4, decoder));
                XUtil.LogI(getClass().getSimpleName(), "content=" + this.getContent());
                bRet = true;
            } catch (CharacterCodingException e) {
                e.printStackTrace();
            }
        }

        return bRet;
    }

    @Override
    public byte[] array() {
        int nMsgSize = getSize();
        byte[] array = null;
        // The buffer holds exactly getSize() bytes; if the text's bytes exceed getSize() - 4
        // because updateSize was skipped, put throws BufferOverflowException.
        ByteBuffer bb = ByteBuffer.allocate(nMsgSize);
        bb.order(ByteOrder.nativeOrder());

        // head
        bb.putShort((short)nMsgSize);
        bb.putShort(getType());

        // body
        if( (null != sContent) && (sContent.length() > 0) ) {
            bb.put(sContent.getBytes());
        }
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
