/*
 * Carries a one-byte category followed by text, 4 header bytes plus 1 plus the text bytes. On
 * receipt MsgParser sets the size and parseBody reads the category byte, then decodes the
 * remaining getSize() - 5 bytes as UTF-8. To send, setContentType and setContent are called, then
 * updateSize so that array() allocates room for the text.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;

// 发送字符串
public class MsgString extends MsgHead {
    // 信息类型
    public final static byte NOTE = 0;  // 提示
    /**
     * Values for ucContentType; the byte is stored as given with no range check.
     */
    public final static byte INFO = 1;  // 信息提醒

    // body
    private byte ucContentType;     // 消息类型
    private String sContent;

    public MsgString() {
        super((short) MsgId.MSG_TYPE_TWO_WAY_STRING);
        // 5 is the header plus the category byte, the minimum with no text.
        setSize((short) 5);
    }

    public void setContentType(byte ucContentType) {
        this.ucContentType = ucContentType;
    }
    public byte getContentType() {
        return this.ucContentType;
    }

    public void setContent(String sContent) {
        this.sContent = sContent;
    }
    public String getContent() {
        return this.sContent;
    }
    /**
     * Byte length of the getBytes() encoding, the same bytes array() writes; it is 0 for a null or
     * empty string.
     */
    public int getContentSize() {
        int nContentSize = 0;
        if( (null != this.sContent) && (this.sContent.length() > 0) ) {
            nContentSize = this.sContent.getBytes().length;
        }

        return  nContentSize;
    }
    public void updateSize() {
        // Header 4 plus category 1 plus text bytes. For "abc" that is 8; the short cast wraps
        // totals above 32767.
        setSize((short) (4 + 1 + getContentSize()));
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // The check covers the whole body, category byte included, before anything is read.
        if( null != in && (in.remaining() >= (getSize() - 4)) ){
            // content type
            setContentType(in.get());
            CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
            try {
                // content
                setContent(in.getString(getSize() - 4 - 1, decoder));
                XUtil.LogI(getClass().getSimpleName(), "contentType=" + this.getContentType()
                        + ", content=" + this.getContent());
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
        ByteBuffer bb = ByteBuffer.allocate(nMsgSize);
        bb.order(ByteOrder.nativeOrder());

        // head
        bb.putShort((short)nMsgSize);
        bb.putShort(getType());

        // body
        bb.put(ucContentType);

        // With null or empty content only the category byte follows the header, matching the base
        // size of 5.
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
