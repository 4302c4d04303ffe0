/*
 * One day's price schedule: a day label, a day flag and a list of TimePrice slots.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.ArrayList;
import java.util.List;

public class DatePrice {
	private String Day;
	private String DayFlag;
	private List<TimePrice> Fragment;

	public String getDay() {
		return Day;
	}

	public void setDay(String day) {
		Day = day;
	}

	public String getDayFlag() {
		return DayFlag;
	}

	public void setDayFlag(String dayFlag) {
		DayFlag = dayFlag;
	}

	public List<TimePrice> getFragment() {
		return Fragment;
	}

	public void setFragment(List<TimePrice> fragment) {
		Fragment = fragment;
	}

	public DatePrice(String day, List<TimePrice> fragment) {
		Day = day;
		Fragment = fragment;
	}

	/**
	 * Starts Fragment as a list holding one default TimePrice slot, so right after this
	 * constructor the list is neither null nor empty.
	 */
	public DatePrice() {
		Fragment = new ArrayList<TimePrice>();
		Fragment.add(new TimePrice());
	}

	/**
	 * Requires Day to be non-null and strips every dot from it, so "3.15" becomes "315". The copy
	 * shares this object's Fragment list rather than cloning it, and that list replaces the
	 * default slot the copy was built with.
	 */
	public DatePrice copy() {
		DatePrice dp = new DatePrice();
		String day = Day.replace(".", "");
		dp.setDay(day);
		dp.setFragment(Fragment);
		dp.setDayFlag(DayFlag);
		return dp;
	}
}
