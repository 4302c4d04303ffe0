/*
 * Carries a state string and a StorePicture list under Pics. The state has only a getter, while
 * the list's setter keeps whatever list reference it is handed.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;

import java.util.List;

public class GetStorePicEvent implements IEvent {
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
