/*
 * Message type 1001 is 5 bytes long: the 4-byte head plus one byte naming the platform, which
 * MouseBean stores as the server device type. parseBody reads that single byte and fails only when
 * no byte remains. array writes the size, the type and the byte in native order.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

public class MsgDeviceType extends MsgHead {
	
	/**
	 * The codes come in families: Android 0–3, iOS 10–13, Mac 16, Windows 20–23. In each family
	 * the first value is the bare platform name and the next three are the phone, pad and TV
	 * variants.
	 */
	public static final byte DEVICE_TYPE_ANDROID = 0;
	public static final byte DEVICE_TYPE_ANDROID_PHONE = 1;
	public static final byte DEVICE_TYPE_ANDROID_PAD = 2;
	public static final byte DEVICE_TYPE_ANDROID_TV = 3;
	public static final byte DEVICE_TYPE_IOS = 10;
	public static final byte DEVICE_TYPE_IOS_PHONE = 11;
	public static final byte DEVICE_TYPE_IOS_PAD = 12;
	public static final byte DEVICE_TYPE_IOS_TV = 13;
	public static final byte DEVICE_TYPE_MAC = 16;
	public static final byte DEVICE_TYPE_WINDOWS = 20;
	public static final byte DEVICE_TYPE_WINDOWS_PHONE = 21;
	public static final byte DEVICE_TYPE_WINDOWS_PAD = 22;
	public static final byte DEVICE_TYPE_WINDOWS_TV = 23;
	
	public byte ucDeviceType;
	
	public MsgDeviceType(){
		super((short)1001);
		int head = 2 + 2 + 1; //header + deviceType
		setSize((short)head);
	}
	
	/**
	 * Set Device type
	 */
	public void setDeviceType(byte ucDeviceType) {
		this.ucDeviceType = ucDeviceType;
	}
	
	/**
	 * Get Device type
	 */
	public byte getDeviceType() {
		return ucDeviceType;
	}
	
	@Override
	public boolean parseBody(IoBuffer in) {
		boolean res = false;
		if(in != null && in.remaining() >= 1){
			res = true;
			setDeviceType(in.get());
			XUtil.LogI(getClass().getSimpleName(), "devicType=" + getDeviceType());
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
		bb.put(ucDeviceType);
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
