/*
 * Carries a state string, a key string and a DynamicPerson list under Friend. The class has only
 * getters, so any field not filled from outside reads back as null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;

import java.util.List;

public class GetSearchDynamicFriendEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<DynamicPerson> Friend;

	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	public List<DynamicPerson> getFriend() {
		return Friend;
	}
	
}
