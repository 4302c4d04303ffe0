/*
 * User who praised a post, held as five values read only through getters: ID, nickname, gender, a
 * time string and an Images list.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 动态点赞的人
 */
public class DynamicPraisePerson {

	private String UserID;
	private String NickName;
	private String Sex;
	private String Time;
	private List<Images> Img;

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
}
