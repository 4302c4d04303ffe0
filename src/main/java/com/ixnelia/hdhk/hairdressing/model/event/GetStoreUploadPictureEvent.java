/*
 * Carries a state string plus a Url and FileName pair. All three are only read here, so each is
 * null until filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetStoreUploadPictureEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String State;
	private String Url;
	private String FileName;
	
	public String getState() {
		return State;
	}
	public String getUrl() {
		return Url;
	}
	public String getFileName() {
		return FileName;
	}
	
}
