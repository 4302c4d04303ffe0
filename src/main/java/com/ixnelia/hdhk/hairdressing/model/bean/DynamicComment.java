/*
 * Serializable comment on a post. It holds an id, the poster, a time, the text, two image lists
 * (Img and Pic), and the poster's user id and sex. Each field has a getter only, and no setter or
 * constructor here assigns it.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态评论
 *
 *
 */
public class DynamicComment implements Serializable {

	/**
	 * Explicit serialization version id, kept fixed so serialized comments stay readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 动态评论编号
	 */
	private String ID;

	/**
	 * 动态评论设备
	 */
	private String User;

	/**
	 * 动态评论时间
	 */
	private String Time;

	/**
	 * 动态评论内容
	 */
	private String Content;


	/**
	 * 动态评论图片
	 */
    private List<Images> Img;

    /**
     * 动态评论图片
     */
    private List<Images> Pic;


    /**
     * 动态评论的用户ID
     */
    private String UserID;


    /**
     * 动态评论的用户性别
     */
    private String Sex;

    public String getID() {
		return ID;
	}

    public String getUser() {
		return User;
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

    public String getUserID() {
        return UserID;
    }

    public String getSex() {
        return Sex;
    }
}
