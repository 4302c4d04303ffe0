/*
 * Turns the accumulated byte stream into MsgPacket objects. Each call reads one 8-byte header and
 * its body, or rewinds and waits when the body has not fully arrived. As a
 * CumulativeProtocolDecoder it keeps unconsumed bytes between reads and calls doDecode again while
 * it returns true.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.DataTypeUtil;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class UserMessageDecoder extends CumulativeProtocolDecoder {
	public UserMessageDecoder(Charset charset) {
	}
	
	@Override
    public boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
    	CommonUtils.LogI(getClass().getSimpleName(), "doDecode-" + in);
		if (in.remaining() >= 8) {
			byte[] pszCmp;
			byte ucHeadSize;
			byte ucClientType;
			short usMsgType;
			short usBodyLen;
			
		    // Mark the header start so that a short body can rewind here and be retried when more
		    // bytes arrive.
		    in.mark();
	        pszCmp = new byte[2];
	        in.get(pszCmp);
        	ucHeadSize = in.get();
	        ucClientType = in.get();
	        usMsgType = in.getShort();
	        usBodyLen = in.getShort();
	        usMsgType = DataTypeUtil.swap(usMsgType);
	        usBodyLen = DataTypeUtil.swap(usBodyLen);
    		int bodyLength = usBodyLen;
    		// treat the body length as unsigned 16-bit
    		if (bodyLength < 0) {
    			// Maps a negative short to its unsigned value: -2 becomes 32766 + 32768 = 65534.
    			bodyLength = (bodyLength & 0x7FFF) + 32767 + 1;
    		}
			if (bodyLength > in.remaining()) {
		        if (!in.isAutoExpand()) {
		        	in.setAutoExpand(true);
		        }
		        in.reset();
		        return false;
			}
			
			MsgPacket packet = new MsgPacket(usMsgType);
            if (bodyLength > 0) {
            	byte[] bodybytes = new byte[bodyLength];
                in.get(bodybytes, 0, bodyLength);
                // The body is taken to start right after the 8 header bytes and is decoded with
                // the platform default charset.
                packet.setBody(new String(bodybytes));
            }
            packet.pszCmp = new String(pszCmp);
        	packet.ucHeadSize = ucHeadSize;
            packet.ucClientType = ucClientType;
            packet.setBodyLen(usBodyLen);
            out.write(packet);
            CommonUtils.LogI(getClass().getSimpleName(), "doDecode-" + packet);
            // True asks for another pass over the leftover bytes; false ends this round once the
            // buffer is used up.
            if (in.remaining() > 0) {
            	return true;
            }
		}
		return false;
	}
}
