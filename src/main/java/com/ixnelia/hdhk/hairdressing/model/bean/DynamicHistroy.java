/*
 * Short form of another user's post: id, text, time and a Pic image list, read through getters
 * only.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 其它人的动态
 */

public class DynamicHistroy {

	private String DyID;
	private String Content;
	private String Time;
	private List<Images> Pic;

	public String getDyID() {
		return DyID;
	}

	public String getContent() {
		return Content;
	}

	public String getTime() {
		return Time;
	}

	public List<Images> getPic() {
		return Pic;
	}
}
