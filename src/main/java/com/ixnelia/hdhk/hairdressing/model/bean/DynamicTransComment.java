/*
 * One repost entry: the user's ID, nickname and gender, a time, the repost text, and two separate
 * Images lists, Img and Pic, all exposed read-only through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 动态转发列表项
 */
public class DynamicTransComment {

	private String UserID;
	private String NickName;
	private String Sex;
	private String Time;
	private String Content;
	private List<Images> Img;
	private List<Images> Pic;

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

	public String getContent() {
		return Content;
	}

	public List<Images> getImg() {
		return Img;
	}

	public List<Images> getPic() {
		return Pic;
	}
}
