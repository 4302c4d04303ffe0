/*
 * Carries a State string and a list of AD beans, both read-only; getAd returns the stored list
 * itself, so changing it changes the event.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.AD;

import java.util.List;

public class GetADListInAppointmentEvent implements IEvent {

	private static final long serialVersionUID = 5355451525326214919L;

	private String State;
	
	private List<AD> Ad;
	
	public GetADListInAppointmentEvent() {
	}
	
	public String getState() {
		return State;
	}

	public List<AD> getAd() {
		return Ad;
	}

}
