/*
 * Message type 100 has no body; its 4 bytes are just the size and the type in native byte order.
 * parseBody consumes nothing and always succeeds.
 */
package com.ixnelia.wifimouse.model.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

public class MsgDragStatusBar extends MsgHead {
	
	public MsgDragStatusBar(){
		super((short)100);
		setSize((short)4);
	}

	@Override
	public boolean parseBody(IoBuffer in) {
		boolean res = true;
		return res;
	}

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
