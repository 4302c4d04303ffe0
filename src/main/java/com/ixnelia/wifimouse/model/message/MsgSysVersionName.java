/*
 * Carries the system version as a text name filling the whole body after the 4-byte header. On
 * receipt the header size set by MsgParser gives the body length, which parseBody decodes as
 * UTF-8, and a zero-length body yields a null name. To send, setSysVersionName and then updateSize
 * let array() size the frame to header plus name bytes.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;

// 系统版本的详细名称
public class MsgSysVersionName extends MsgHead {
    // body
    private String sSysVersionName;

    public MsgSysVersionName(){
        super((short) MsgId.MSG_TYPE_TWO_WAY_SYSTEM_VERSION_NAME);
        // Header-only size, valid as is for a null or empty name.
        setSize((short) 4);
    }

    public void setSysVersionName(String sSysVersionName) {
        this.sSysVersionName = sSysVersionName;
    }
    public String getSysVersionName() {
        return this.sSysVersionName;
    }
    /**
     * Byte count of the getBytes() encoding that array() writes; it is 0 for null or empty.
     */
    public int getSysVersionNameSize() {
        int nAppVersionNameSize = 0;
        if( (null != sSysVersionName) && (sSysVersionName.length() > 0) ) {
            nAppVersionNameSize = sSysVersionName.getBytes().length;
        }

        return  nAppVersionNameSize;
    }
    /**
     * Must follow setSysVersionName before array(), or the allocated buffer is too small for the
     * name bytes. Totals above 32767 wrap through the short cast.
     */
    public void updateSize() {
        setSize((short) (4 + getSysVersionNameSize()));
    }

    @Override
    public boolean parseBody(IoBuffer in) {
        boolean bRet = false;

        // The body length comes from the declared frame size, so a size of 4 gives 0 and a size of
        // 12 gives 8 bytes of name.
        int nSize = getSize() - 4;
        if( null != in && (in.remaining() >= nSize ) ){
            CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
            try {
                // An empty body maps to null rather than reading a zero-length string, so callers
                // must handle a null name.
                if(0 == nSize) {
                    setSysVersionName(null);
                }else {
                    setSysVersionName(in.getString(nSize, decoder));
                }
                XUtil.LogI(getClass().getSimpleName(), "versionName=" + this.getSysVersionName());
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
        if( (null != sSysVersionName) && (sSysVersionName.length() > 0) ) {
            bb.put(sSysVersionName.getBytes());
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
