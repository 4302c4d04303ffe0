/*
 * Carries a state string and a list of ServiceGroup entries named Dirs. The fields are only read
 * here, so they are null until something outside sets them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;

import java.util.List;

public class GetServiceGroupListEvent implements IEvent{

	private static final long serialVersionUID = 5355451525326214919L;
	private String State;
	private List<ServiceGroup> Dirs;
	
	public String getState() {
		return State;
	}
	public List<ServiceGroup> getDirs() {
		return Dirs;
	}
}
