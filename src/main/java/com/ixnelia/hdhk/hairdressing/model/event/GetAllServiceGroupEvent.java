/*
 * Holds a State string and a ServiceGroup list in the field Dirs; getDirs returns that list
 * directly, and the class assigns neither field.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;

import java.util.List;

public class GetAllServiceGroupEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private List<ServiceGroup> Dirs;
	
	public GetAllServiceGroupEvent() {
	}
	
	public String getState() {
		return State;
	}
	
	public List<ServiceGroup> getDirs() {
		return Dirs;
	}
}
