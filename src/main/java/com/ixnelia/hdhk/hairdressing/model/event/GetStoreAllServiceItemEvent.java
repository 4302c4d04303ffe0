/*
 * Carries a state string and a ServiceGroup list under Dirs, exposed through getters only.
 * Unfilled fields read back as null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;

import java.util.List;

public class GetStoreAllServiceItemEvent implements IEvent{
	
	private static final long serialVersionUID = 1L;
	private String State;
	private List<ServiceGroup> Dirs;
	
	public String getState() {
		return State;
	}
	public List<ServiceGroup> getDirs() {
		return Dirs;
	}
}
