/*
 * Carries a State string and a HairDresser list named Barbers; getBarbers returns the live list,
 * and the class sets neither field.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;

import java.util.List;

public class GetAppointDetailsEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private List<HairDresser> Barbers;
	
	public GetAppointDetailsEvent() {
	}
	
	public String getState() {
		return State;
	}

	public List<HairDresser> getBarbers() {
		return Barbers;
	}
}
