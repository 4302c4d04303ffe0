/*
 * Holds the result of a collection on a dynamic: State, DyID, a CollectNum count kept as a String,
 * and a User list of DynamicCollectionPerson beans.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicCollectionPerson;

import java.util.List;

public class SetDynamicCollectionEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String CollectNum;
	private String DyID;
	private List<DynamicCollectionPerson> User;

	public String getState() {
		return State;
	}

	/**
	 * Returns the stored list object itself, so a caller's edits change this event's data; it is
	 * null if never assigned.
	 */
	public List<DynamicCollectionPerson> getUser() {
		return User;
	}

	public String getDyID() {
		return DyID;
	}

	public String getCollectNum() { 
		return CollectNum;
	}
}
