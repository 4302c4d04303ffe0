/*
 * Carries a state string, a Url and a FileName. All three are read through getters only and are
 * null until filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetUploadHeadEvent implements IEvent{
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
