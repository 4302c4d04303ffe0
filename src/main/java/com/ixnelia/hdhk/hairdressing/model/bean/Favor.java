/*
 * Serializable offer with its id, type, description, begin and end times, banner images and a list
 * of FavorItem entries. Every field is read-only through its getter.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠信息
 *
 */
public class Favor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 优惠信息编号
	 */
	private String ShopOffID;

	/**
	 * 优惠类型
	 */
	private String Type;

	/**
	 * 优惠说明
	 */
	private String Content;

	/**
	 * 开始时间
	 */
	private String BeginTime;

	/**
	 * 结束时间
	 */
	private String EndTime;

	/**
	 * 优惠Banner图列表
	 */
	private List<Images> Img;

	/**
	 * 优惠项列表
	 */
	private List<FavorItem> Off;

	public String getShopOffID() {
		return ShopOffID;
	}

	public String getType() {
		return Type;
	}

	public String getContent() {
		return Content;
	}

	/**
	 * Begin and end times are plain strings, so any check of the offer period needs parsing by the
	 * caller.
	 */
	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public List<Images> getImg() {
		return Img;
	}

	public List<FavorItem> getOff() {
		return Off;
	}

}
