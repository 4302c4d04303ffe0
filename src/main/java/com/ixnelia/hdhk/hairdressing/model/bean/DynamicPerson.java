/*
 * User record with text fields, a follow flag, a self flag and an Images list, all read through
 * getters. IsAttention is the only field with a setter, so it is the one value that can be changed
 * on an existing object.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 动态用户（搜索好友、关注、粉丝列表）
 */
public class DynamicPerson {

	private String UserID;
	private String NickName;
	private String Sex;
	private String Descr;
	private String IsAttention;
	private String IsSelf;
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

	public String getDescr() {
		return Descr;
	}

	public String getIsAttention() {
		return IsAttention;
	}

	public void setIsAttention(String isAttention) {
		IsAttention = isAttention;
	}

	public String getIsSelf() {
		return IsSelf;
	}

	public String getTime() {
		return Time;
	}

	public List<Images> getImg() {
		return Img;
	}
}
