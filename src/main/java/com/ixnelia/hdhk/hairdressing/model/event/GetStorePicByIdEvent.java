/*
 * Carries a state string and a StorePicture list under Pics. Only the list has a setter, and that
 * setter stores the caller's list reference as given.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;

import java.util.List;

public class GetStorePicByIdEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private List<StorePicture> Pics;
	
	public String getState() {
		return State;
	}
	public List<StorePicture> getPics() {
		return Pics;
	}
	public void setPics(List<StorePicture> pics) {
		Pics = pics;
	}
}
