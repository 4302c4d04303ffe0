/*
 * Serializes outgoing MsgPacket objects into a buffer for the session, taking the wire bytes from
 * MsgPacket.array().
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import com.ixnelia.hdhk.utils.CommonUtils;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class UserMessageEncoder extends ProtocolEncoderAdapter {
	public UserMessageEncoder(Charset charset) {

    }
	
	@Override
	public void encode(IoSession session, Object object,
			ProtocolEncoderOutput out) throws Exception {
        // Anything other than a MsgPacket, and any packet whose head size is not 8, is dropped
        // without writing.
        if (object == null || !(object instanceof MsgPacket)) {
            return;
        }
        MsgPacket mp = (MsgPacket) object;
        if (mp.ucHeadSize != 8) {
            return;
        }
    	CommonUtils.LogI(getClass().getSimpleName(), "encode-" + object);
		// Sized from header plus body, and allowed to grow if array() returns more bytes.
		IoBuffer buffer = IoBuffer.allocate(mp.ucHeadSize + mp.getBodyLen()).setAutoExpand(true);
		buffer.put(mp.array());
		// Flip so the buffer is read from its start when sent.
		buffer.flip();
		out.write(buffer);
	}
}
