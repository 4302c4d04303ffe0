/*
 * A user who collected a post, with a user id, nickname, sex, collect time and images.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 收藏动态的人
 */

public class DynamicCollectionPerson {

	private String UserID;
	private String NickName;
	private String Sex;
	private String Time;

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setTime(String time) {
		Time = time;
	}

	public void setImg(List<Images> img) {
		Img = img;
	}


	public String getUserID() {
		return UserID;
	}

	public String getNickName() {
		return NickName;
	}

	public String getSex() {
		return Sex;
	}

	public String getTime() {
		return Time;
	}

	public List<Images> getImg() {
		return Img;
	}

	private List<Images> Img;

	/**
	 * Sets every field except Sex. Sex also has no setter, so it stays null on objects built this
	 * way.
	 */
	public DynamicCollectionPerson(String userID, String nickName, String time,List<Images>img) {
		UserID = userID;
		NickName = nickName;
		Time = time;
		Img = img;

	}

	/**
	 * Leaves every field null. Only UserID, NickName, Time and Img can then be filled through the
	 * setters.
	 */
	public DynamicCollectionPerson() {
	}
}
