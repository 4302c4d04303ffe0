/*
 * Carries a payment outcome between components. result holds one of the RESULT_ codes, and orderID
 * can name the order the outcome belongs to. The constructors let a sender set neither field, only
 * the result, or both, and the setters can change either field later.
 */
package com.ixnelia.hdhk.hairdressing.eventbus.bean;

public class PayResultEvent
{

	private String result;
	private String orderID;

	/**
	 * Each payment path has its own ok/no pair, so a receiver must compare result with equals
	 * against the matching pair.
	 */
	public static final String RESULT_OK = "ok";
	public static final String RESULT_NO = "no";

	// 差价
	public static final String RESULT_DIFFERENCE_PRICE_OK = "difference_ok";
	public static final String RESULT_DIFFERENCE_PRICE_NO = "difference_no";

	// 微信
	public static final String RESULT_WEICHAT_OK = "weichat_ok";
	public static final String RESULT_WEICHAT_NO = "weichat_no";

	public PayResultEvent()
	{
	}

	public String getResult()
	{
		return result;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public String getOrderID()
	{
		return orderID;
	}

	public void setOrderID(String orderID)
	{
		this.orderID = orderID;
	}

	public PayResultEvent(String result)
	{
		this.result = result;
	}

	public PayResultEvent(String result, String orderID)
	{
		this.result = result;
		this.orderID = orderID;
	}

}
