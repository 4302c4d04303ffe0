/*
 * Message type 1006 carries the peer's device model as bytes after the 4-byte head, and MouseBean
 * keeps the decoded text. The size starts at 4, so a sender must call updateSize after setModel;
 * otherwise array, which allocates getSize() bytes, cannot fit the model. A receiver relies on the
 * size taken from the incoming head to know how many bytes parseBody decodes as UTF-8.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;

public class MsgDeviceModel extends MsgHead {

	private String sModel;

	public MsgDeviceModel(){
		super((short)1006);
		int head = 2 + 2; //header only
		setSize((short)head);
	}

	/**
	 * Set device model
	 */
	public void setModel(String sModel) {
		this.sModel = sModel;
	}

	/**
	 * Get device model
	 */
	public String getModel() {
		return sModel;
	}

	public int getModelSize(){
		// A null or empty model both count as 0 bytes, so updateSize keeps the size at 4 and array
		// writes only the head.
		int nSize = 0;
		if(sModel != null && sModel.length() > 0){
			nSize = sModel.getBytes().length;
		}
		return nSize;
	}
	
	public void updateSize(){
		int nSize = getModelSize();
		setSize((short)(nSize + 4));
	}

	@Override
	public boolean parseBody(IoBuffer in) {
		boolean res = false;
		int nBodySize = getSize() - 4;
		if(in != null && in.remaining() >= nBodySize){
			Charset charset = Charset.forName("UTF-8");
			CharsetDecoder decoder = charset.newDecoder();
			try {
				// A zero-length body becomes a null model, the same value that
				// MouseBean.resetDeviceModel sets.
				if(nBodySize == 0){
					setModel(null);
				}else{
					setModel(in.getString(nBodySize, decoder));
				}
				XUtil.LogI(getClass().getSimpleName(), "model=" + getModel());
				res = true;
			} catch (CharacterCodingException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	@Override
	public byte[] array() {
		short usMsgSize = getSize();
		ByteBuffer bb = ByteBuffer.allocate(usMsgSize);
		bb.order(ByteOrder.nativeOrder());
		bb.putShort(usMsgSize);
		bb.putShort(getType());
		if(sModel != null && sModel.length() > 0){
			bb.put(sModel.getBytes());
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
