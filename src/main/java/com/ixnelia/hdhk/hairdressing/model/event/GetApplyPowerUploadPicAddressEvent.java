/*
 * Holds a State string plus an upload Url and a FileName, all getter-only and left null unless
 * something outside the class fills them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetApplyPowerUploadPicAddressEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Url;
	
	private String FileName;
	
	public GetApplyPowerUploadPicAddressEvent() {
	}
	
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
