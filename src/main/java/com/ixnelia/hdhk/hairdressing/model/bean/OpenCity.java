/*
 * Read-only bean holding one city name, used as the element type of OpenProvince's city list.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

public class OpenCity {
	private String CName;

	public String getCName() {
		return CName;
	}
}
