/*
 * Serializable read-only bean for one review record: text fields for the people, shop, item,
 * ratings, content and time, plus two lists of Images. Every field has only a getter. The lists
 * are returned as held, so changes made through a returned list alter this object.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class Judgement implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String ID;
	private String NickName;
	private String BarberName;
	private String ShopName;
	private String ItemName;
	private String Satisfaction;
	private String ShopEnv;
	private String Attitude;
	private String Quality;
	private String Content;
	private String Time;
	/**
	 * Images is itself Serializable, which serializing these lists needs.
	 */
	private List<Images> Img;
	private List<Images> UserImg;
	public String getID(){
		return ID;
	}
	public String getNickName() {
		return NickName;
	}
	public String getBarberName() {
		return BarberName;
	}
	public String getShopName() {
		return ShopName;
	}
	public String getItemName() {
		return ItemName;
	}
	public String getSatisfaction() {
		return Satisfaction;
	}
	public String getAttitude() {
		return Attitude;
	}
	public String getShopEnv() {
		return ShopEnv;
	}
	public String getContent() {
		return Content;
	}
	public String getTime() {
		return Time;
	}
	public List<Images> getImg() {
		return Img;
	}
	public List<Images> getUserImg() {
		return this.UserImg;
	}
	public String getQuality() {
		return Quality;
	}
}
