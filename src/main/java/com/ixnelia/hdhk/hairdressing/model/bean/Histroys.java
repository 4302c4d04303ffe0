/*
 * Serializable barber history entry: images, text and time, read through getters only.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 理发师历程
 * 
 * 
 */
public class Histroys implements Serializable {

	/**
	 * Explicit serialization version id, kept fixed while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 图片列表
	 */
	private List<Images> Img;

	/**
	 * 历程内容
	 */
	private String Content;

	/**
	 * 历程时间
	 */
	private String Time;

	public List<Images> getImg() {
		return Img;
	}

	public String getContent() {
		return Content;
	}

	public String getTime() {
		return Time;
	}

}
