/*
 * Gson bean for one customer of the book-keeping contact list: ID, nickname, member flag, time and
 * images, with getters only.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 记账客户（通讯录）
 */
public class BookCustomerInfo {

	private String UserID;
	private String NickName;
	private String IsMember;
	private String Time;
	private List<Images> Img;

	public String getUserID() {
		return UserID;
	}

	public String getNickName() {
		return NickName;
	}

	public String getIsMember() {
		return IsMember;
	}

	public String getTime() {
		return Time;
	}

	public List<Images> getImg() {
		return Img;
	}
}
