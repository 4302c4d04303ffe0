/*
 * Serializable single discount entry: item id, discount type, discounted price, limit and
 * remaining count.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;

/**
 * 优惠项
 *
 */
public class FavorItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 优惠项编号
	 */
	private String ItemsID;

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

	/**
	 * 优惠剩余数量
	 */
	private String Left;

	/**
	 * The getter is named getItemID while the field is ItemsID; it returns that field.
	 */
	public String getItemID() {
		return ItemsID;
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

	public String getLeft() {
		return Left;
	}

	public FavorItem() {
	}

	/**
	 * Fills four fields and leaves Left null, so getLeft returns null on entries built this way.
	 */
	public FavorItem(String id, String offType, String value, String limit) {
		ItemsID = id;
		OffType = offType;
		Value = value;
		Limit = limit;

	}

}
