/*
 * Serializable discount entry carrying item id, type, discounted price and limit. It has the same
 * fields as FavorItem minus the remaining count.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;

/**
 * 优惠条目post
 *
 *
 */
public class FavorItemPost implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 优惠项编号
	 */
	private String ItemID;

	/**
	 * 优惠类型
	 */
	private String OffType;

	/**
	 * 优惠后的价格
	 */
	private String Value;

	/**
	 * 优惠限制
	 */
	private String Limit;

	public String getItemID() {
		return ItemID;
	}

	public String getOffType() {
		return OffType;
	}

	public String getValue() {
		return Value;
	}

	public String getLimit() {
		return Limit;
	}

	public FavorItemPost() {
	}

	/**
	 * Stores the four arguments unchecked. The no-argument constructor instead leaves all four
	 * null.
	 */
	public FavorItemPost(String id, String offType, String value, String limit) {
		ItemID = id;
		OffType = offType;
		Value = value;
		Limit = limit;

	}

}
