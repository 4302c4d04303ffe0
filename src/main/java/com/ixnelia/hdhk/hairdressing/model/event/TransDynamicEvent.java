/*
 * Holds a State and a list of Dynamic beans, both exposed through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;

import java.util.List;

public class TransDynamicEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	/**
	 * Inside this class's code the name Dynamic refers to this field, not to the bean type, in
	 * expressions.
	 */
	private List<Dynamic> Dynamic;
	
	public String getState() {
		return State;
	}
	
	public List<Dynamic> getDynamic() {
		return Dynamic;
	}
	
}
