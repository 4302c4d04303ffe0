/*
 * Message type 1000 carries the peer's app version code, which MouseBean copies into its server
 * version field. Its fixed size is 8 bytes: a 2-byte size, a 2-byte type and the 4-byte code.
 * parseBody reads only the code, so the buffer must already be past the head; it returns false
 * when fewer than 4 bytes remain. array writes the head and the code in native byte order.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.DataTypeUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

public class MsgAppVersion extends MsgHead {

	//version code
	public int nVersionCode;

	public MsgAppVersion(){
		super((short)1000);
		int head = 2 + 2 + 4; //header + versionCode
		setSize((short)head);
	}

	/**
	 * The Code of version
	 */
	public void setVersionCode(int nVersionCode) {
		this.nVersionCode = nVersionCode;
	}

	/**
	 * Get version code
	 */
	public int getVersionCode() {
		return nVersionCode;
	}

	@Override
	public boolean parseBody(IoBuffer in) {
		boolean res = false;
		if(in != null && in.remaining() >= 4){
			setVersionCode(DataTypeUtil.swap(in.getInt()));
			XUtil.LogI(getClass().getSimpleName(), "versionCode=" + getVersionCode());
			res = true;
		}
		return res;
	}//end parse

	@Override
	public byte[] array() {
		short usMsgSize = getSize();
		ByteBuffer bb = ByteBuffer.allocate(usMsgSize);
		bb.order(ByteOrder.nativeOrder());
		bb.putShort(usMsgSize);
		bb.putShort(getType());
		bb.putInt(nVersionCode);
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
