/*
 * Carries a state string and a ServiceGroupItem list under Items, each with a getter and a setter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;

import java.util.List;

public class GetServiceItemDetailsEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private List<ServiceGroupItem> Items;
	
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public List<ServiceGroupItem> getItems() {
		return Items;
	}
	/**
	 * The setter keeps the caller's list reference itself, so later changes to that list are seen
	 * through getItems.
	 */
	public void setItems(List<ServiceGroupItem> items) {
		Items = items;
	}
}
