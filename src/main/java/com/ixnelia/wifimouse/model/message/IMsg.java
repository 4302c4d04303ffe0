package com.ixnelia.wifimouse.model.message;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Messages start with a short size, then a short type. The size counts those 4 header bytes plus
 * the body.
 */
public interface IMsg {

	public static final String TAG = "EVENT";

	/**
	 * Message size
	 */
	public void setSize(short usMsgSize);

	/**
	 * Get message size
	 */
	public short getSize();

	/**
	 * Message type
	 */
	public void setType(short usMsgType);

	/**
	 * Get message type
	 */
	public short getType();

	/**
	 * Read Message
	 */
	public boolean parseBody(IoBuffer in);

	/**
	 * Transfer message to Bytes
	 */
	public byte[] array();
}
