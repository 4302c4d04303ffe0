/*
 * Holds a state string and an Images list. It implements no IEvent, so it cannot be passed where
 * an IEvent is required.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class GetUploadPictureBackEvent {
	private String State;
	private List<Images> Img;
	
	public String getState() {
		return State;
	}
	public List<Images> getImg() {
		return Img;
	}
}
