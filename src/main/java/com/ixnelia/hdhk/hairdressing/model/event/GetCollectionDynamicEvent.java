/*
 * Carries a State, a Key and a list of Dynamic beans, all getter-only and never assigned in the
 * class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;

import java.util.List;

public class GetCollectionDynamicEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	/**
	 * The field shares its name with its element type; Java allows this because type and variable
	 * names are looked up separately.
	 */
	private List<Dynamic> Dynamic;
	
	public GetCollectionDynamicEvent() {
	}
	
	public String getState() {
		return State;
	}
	
	public String getKey() {
		return Key;
	}
	
	public List<Dynamic> getDynamic() {
		return Dynamic;
	}
}
