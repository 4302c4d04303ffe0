/*
 * Holds a State string and an AD list behind getters; getAd hands out the field's own list, not a
 * copy, and both start null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.AD;

import java.util.List;

public class GetADListInHomeEvent implements IEvent {

	private static final long serialVersionUID = 5355451525326214919L;

	private String State;
	
	private List<AD> Ad;
	
	public GetADListInHomeEvent() {
	}
	
	public String getState() {
		return State;
	}

	public List<AD> getAd() {
		return Ad;
	}
}
