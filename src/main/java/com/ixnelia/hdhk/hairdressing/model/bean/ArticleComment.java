/*
 * Serializable comment on an article. It holds who posted it, when, the text, its praise count,
 * whether the current user has praised or reported it, and a list of Images for the avatar. Every
 * field is read through a getter only.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleComment implements Serializable {

	/**
	 * Explicit serialization version id, so Java does not derive one from the class shape. It must
	 * change if a field change makes older serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 评论编号
	 */
	private String ID;

	/**
	 * 评论设备
	 */
	private String User;

	/**
	 * 评论时间
	 */
	private String Time;

	/**
	 * 评论内容
	 */
	private String Comment;

	/**
	 * 点赞数
	 */
	private String PraiseNums;

	/**
	 * 我是否赞过
	 */
	private String IsPraised;

	/**
	 * 我是否举报过
	 */
	private String IsReported;

	/**
	 * 头像路径列表
	 */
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

	public String getIsPraised() {
		return IsPraised;
	}

	public String getIsReported() {
		return IsReported;
	}

	public List<Images> getImg() {
		return Img;
	}

}
