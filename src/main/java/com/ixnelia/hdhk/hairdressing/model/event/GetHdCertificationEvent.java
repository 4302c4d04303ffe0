/*
 * Holds a hairdresser's certification details: a state, two image lists, name, ID card, shop name
 * and address, coordinates, opening hours, receiving-account details, position, a url and a
 * reason. Each getter returns its field unchanged, and no field is assigned in this class. No
 * getter checks the format of any value, so every number or time that is kept as text must be
 * parsed by the caller.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

/**
 * 获取发型师认证信息
 * 
 */
public class GetHdCertificationEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private List<Images> Img;
	/**
	 * Kept as a separate list from Img; getICImg at the end of the class returns it.
	 */
	private List<Images> ICImg;
	private String RealName;
	private String IDCard;
	private String ShopName;
	private String ShopAddr;
	/**
	 * The coordinates are strings, so a caller converting them with Double.parseDouble must handle
	 * null, which throws NullPointerException, and non-numeric text, which throws
	 * NumberFormatException.
	 */
	private String Longitude;
	private String Latitude;
	/**
	 * Opening and closing times are stored as separate strings; nothing here checks their format
	 * or that one comes before the other.
	 */
	private String OpenTime;
	private String CloseTime;
	private String RecvType;
	private String RecvAcc;
	private String RecvAccName;
	private String Position;
	private String Url;
	private String Reason;
	
	
	public String getState() {
		return State;
	}
	public List<Images> getImg() {
		return Img;
	}
	public String getRealName() {
		return RealName;
	}
	public String getIDCard() {
		return IDCard;
	}
	public String getShopName() {
		return ShopName;
	}
	public String getShopAddr() {
		return ShopAddr;
	}
	public String getLongitude() {
		return Longitude;
	}
	public String getLatitude() {
		return Latitude;
	}
	public String getOpenTime() {
		return OpenTime;
	}
	public String getCloseTime() {
		return CloseTime;
	}
	public String getRecvType() {
		return RecvType;
	}
	public String getRecvAcc() {
		return RecvAcc;
	}
	public String getRecvAccName() {
		return RecvAccName;
	}
	public String getPosition() {
		return Position;
	}
	public String getUrl() {
		return Url;
	}
	public String getReason() {
		return Reason;
	}
	public List<Images> getICImg() {
		return ICImg;
	}

}
