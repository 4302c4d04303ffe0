/*
 * Holds one shared MouseBean with the peer device's reported details and the current mouse
 * sensitivity. updateData picks a case by the message's type code, casts the message to the
 * matching class and copies its fields; unlisted types are ignored. A resolution message also
 * resets sensitivity to the server/client width ratio, so the client width must be set before one
 * arrives. SettingActivity overwrites the sensitivity with the user's stored value when it opens.
 */
package com.ixnelia.wifimouse.bean;

import com.ixnelia.wifimouse.model.message.IMsg;
import com.ixnelia.wifimouse.model.message.MsgAppVersion;
import com.ixnelia.wifimouse.model.message.MsgDeviceModel;
import com.ixnelia.wifimouse.model.message.MsgDeviceType;
import com.ixnelia.wifimouse.model.message.MsgResolution;
import com.ixnelia.wifimouse.model.message.MsgSysVersion;

public class MouseBean {
	public static final int MAX_KEEPLIVE_TIMEOUT = 10000; //10S

	/**
	 * Created lazily on the first getInstance call and never replaced afterwards.
	 */
	private static MouseBean mMouseBean = null;
	private byte ucServerDeviceType = 0;
	private float fMouseSensitivity = 1.0f;
	/**
	 * Fixed at 1.0; nothing here changes it, unlike fMouseSensitivity.
	 */
	private float fDefaultMouseSensitivity = 1.0f;
	private short usServerSysVersion;
	private short usServerDeviceWidth;
	private short usServerDeviceHeight;
	private short usClientDeviceWidth;
	private short usClientDeviceHeight;
	private int nServerVersionCode;
	private String sServerDeviceModel = null;
	
	public static MouseBean getInstance(){
		if(mMouseBean == null){
			mMouseBean = new MouseBean();
		}
		return mMouseBean;
	}

	public void updateData(IMsg msg) {
		switch(msg.getType()){
		case 1000: //app version
			MsgAppVersion mp = (MsgAppVersion)msg;
			nServerVersionCode = mp.getVersionCode();
			break;
		case 1001: //device type
			MsgDeviceType mt = (MsgDeviceType)msg;
			ucServerDeviceType = mt.getDeviceType();
			break;
		case 1002: //system version
			MsgSysVersion mt2 = (MsgSysVersion)msg;
			usServerSysVersion = mt2.getSysVersion();
			break;
		case 1003: //resolution
			MsgResolution mt3 = (MsgResolution)msg;
			usServerDeviceWidth = mt3.getWidth();
			usServerDeviceHeight = mt3.getHeight();
			// Example: a server width of 1920 and a client width of 1080 give 1920 / 1080 ≈ 1.78.
			// The float cast makes this a fractional division, not an integer one.
			fMouseSensitivity = (float)usServerDeviceWidth / usClientDeviceWidth;
			break;
		case 1006: //device model
			MsgDeviceModel model = (MsgDeviceModel)msg;
			sServerDeviceModel = model.getModel();
			break;
		}
	}
	
	public void setClientDeviceWidth(short usClientDeviceWidth) {
		this.usClientDeviceWidth = usClientDeviceWidth;
	}

	public short getClientDeviceWidth() {
		return usClientDeviceWidth;
	}

	public void setClientDeviceHeight(short usClientDeviceHeight) {
		this.usClientDeviceHeight = usClientDeviceHeight;
	}

	public short getClientDeviceHeight() {
		return usClientDeviceHeight;
	}

	public int getServerVersionCode() {
		return nServerVersionCode;
	}

	public byte getServerDeviceType() {
		return ucServerDeviceType;
	}

	public short getServerSysVersion() {
		return usServerSysVersion;
	}

	public short getServerDeviceWidth() {
		return usServerDeviceWidth;
	}

	public short getServerDeviceHeight() {
		return usServerDeviceHeight;
	}

	public void setMouseSensitivity(float fMouseSensitivity) {
		this.fMouseSensitivity = fMouseSensitivity;
	}

	public float getMouseSensitivity() {
		return fMouseSensitivity;
	}

	public float getDefaultMouseSensitivity() {
		return fDefaultMouseSensitivity;
	}

	public String getDeviceModel() {
		return sServerDeviceModel;
	}
	
	/**
	 * Clears the model, so getDeviceModel returns null until the next type 1006 message.
	 */
	public void resetDeviceModel(){
		sServerDeviceModel = null;
	}
}
