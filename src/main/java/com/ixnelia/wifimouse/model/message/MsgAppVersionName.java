/*
 * Message type 1007 carries a variable-length version name after the 4-byte head. To build one,
 * set the name and then call updateSize: array allocates exactly getSize() bytes, and the initial
 * size of 4 leaves no room for the name. To read one, the size must already hold the received
 * total, because parseBody treats getSize() - 4 as the body length.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;

public class MsgAppVersionName extends MsgHead {

	private String sVersionName;

	public MsgAppVersionName(){
		super((short)1007);
		int head = 2 + 2; //header only
		setSize((short)head);
	}

	/**
	 * Set version name
	 */
	public void setVersionName(String sVersionName) {
		this.sVersionName = sVersionName;
	}

	/**
	 * Get version name
	 */
	public String getVersionName() {
		return sVersionName;
	}

	public int getVersionNameSize(){
		int nSize = 0;
		if(sVersionName != null && sVersionName.length() > 0){
			// Counts encoded bytes in the platform default charset, not characters, so the count
			// matches what array writes with getBytes.
			nSize = sVersionName.getBytes().length;
		}
		return nSize;
	}

	public void updateSize(){
		int nSize = getVersionNameSize();
		// Example: a 3-byte name gives a size of 3 + 4 = 7.
		setSize((short)(nSize + 4));
	}

	@Override
	public boolean parseBody(IoBuffer in) {
		boolean res = false;
		// An empty body stores null rather than an empty string. Too few remaining bytes, or a
		// UTF-8 decoding failure, returns false; a short buffer is left unread.
		int nBodySize = getSize() - 4;
		if(in != null && in.remaining() >= nBodySize){
			Charset charset = Charset.forName("UTF-8");
			CharsetDecoder decoder = charset.newDecoder();
			try {
				if(nBodySize == 0){
					setVersionName(null);
				}else{
					setVersionName(in.getString(nBodySize, decoder));
				}
				XUtil.LogI(getClass().getSimpleName(), "versionName=" + getVersionName());
				res = true;
			} catch (CharacterCodingException e) {
				e.printStackTrace();
			}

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
		if(sVersionName != null && sVersionName.length() > 0){
			bb.put(sVersionName.getBytes());
		}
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
