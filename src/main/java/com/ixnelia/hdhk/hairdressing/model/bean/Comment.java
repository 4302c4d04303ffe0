/*
 * Serializable Gson bean for one article comment. Only the praise count and praised flag have
 * setters, so those two are the only fields that can change after parsing.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章评论
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String User;
	private String Time;
	private String Comment;
	private String PraiseNums;
	private String IsPraised;
	private List<Images> Img;

	public String getID() {
		return ID;
	}

	public String getUser() {
		return User;
	}

	public String getTime() {
		return Time;
	}

	public String getComment() {
		return Comment;
	}

	public String getPraiseNums() {
		return PraiseNums;
	}

	/**
	 * The count is kept as a String, so changing it means parsing and formatting it again.
	 */
	public void setPraiseNums(String praiseNums) {
		PraiseNums = praiseNums;
	}

	public String getIsPraised() {
		return IsPraised;
	}

	public void setIsPraised(String isPraised) {
		IsPraised = isPraised;
	}

	public List<Images> getImg() {
		return Img;
	}
}
