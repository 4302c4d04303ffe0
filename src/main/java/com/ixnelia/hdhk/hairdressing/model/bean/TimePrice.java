package com.ixnelia.hdhk.hairdressing.model.bean;

/**
 * 时段收费：开始时间、结束时间（"H:MM"）和价格
 */
public class TimePrice implements Cloneable {

	private String BeginTime;
	private String EndTime;
	private String Cost;

	public TimePrice() {
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getCost() {
		return Cost;
	}

	public void setCost(String cost) {
		Cost = cost;
	}

	/**
	 * A copy with the same three strings, so editing the copy leaves this one unchanged.
	 */
	@Override
	public TimePrice clone() {
		try {
			return (TimePrice) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
