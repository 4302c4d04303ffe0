/*
 * Carries a state string and a ServiceGroup list under Dirs. With only getters and no assignments
 * here, both fields stay null unless filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;

import java.util.List;

public class GetServiceGroupItemListEvent implements IEvent{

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
