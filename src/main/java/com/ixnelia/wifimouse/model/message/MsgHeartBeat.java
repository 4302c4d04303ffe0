/*
 * Heartbeat message type 1004, head only. array emits 4 bytes of size and type in native order,
 * and parseBody reads nothing and reports success because the message has no body.
 */
package com.ixnelia.wifimouse.model.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

public class MsgHeartBeat extends MsgHead {
	
	public MsgHeartBeat(){
		super((short)1004);
		setSize((short)4);
	}

	@Override
	public boolean parseBody(IoBuffer in) {
		boolean res = true;
		return res;
	}//end parse

	@Override
	public byte[] array() {
		short usMsgSize = getSize();
		ByteBuffer bb = ByteBuffer.allocate(usMsgSize);
		bb.order(ByteOrder.nativeOrder());
		bb.putShort(usMsgSize);
		bb.putShort(getType());
		return bb.array();
	}
	
	@Override
	public String toString() {
		String text = null;
		byte[] bytes = array();
		if(bytes != null && bytes.length > 0){
			text = new String(bytes);
		}
		return text;
	}
}
