/*
 * Base for the message classes here; it holds the 2-byte size and 2-byte type that start each
 * message, which HEAD_SIZE counts as 4. Subclasses fix the type in their constructor and set the
 * size themselves.
 */
package com.ixnelia.wifimouse.model.message;

public abstract class MsgHead implements IMsg{

	public static final short HEAD_SIZE = 4;

	//message size
	private short usMsgSize;

	//message Type
	private short usMsgType;

	MsgHead(short usMsgType){
		setType(usMsgType);
	}

	@Override
	public void setSize(short usMsgSize) {
		this.usMsgSize = usMsgSize;
	}

	@Override
	public short getSize() {
		return usMsgSize;
	}

	@Override
	public void setType(short usMsgType) {
		this.usMsgType = usMsgType;
	}

	@Override
	public short getType() {
		return usMsgType;
	}
}
