/*
 * Mutable bean pairing a province name and a time string with its list of OpenCity entries. Every
 * field has a getter and setter, and the list is stored and returned as given, not copied.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

public class OpenProvince {
	private String PName;
	private String Time;
	private List<OpenCity> Citys;

	public String getPName() {
		return PName;
	}

	public void setPName(String pName) {
		this.PName = pName;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}

	public List<OpenCity> getCitys() {
		return Citys;
	}

	public void setCitys(List<OpenCity> citys) {
		this.Citys = citys;
	}
}
