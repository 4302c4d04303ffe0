/*
 * Holds a State, a Key and a ConsumptionDetails list behind getters; the class writes none of
 * them, so each starts null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionDetails;

import java.util.List;

public class GetConsumptionOfMonthEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	private List<ConsumptionDetails> Detail;
	
	public GetConsumptionOfMonthEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	/**
	 * Returns the Detail field; there is no field named List here, and the list itself is
	 * returned.
	 */
	public List<ConsumptionDetails> getList() {
		return Detail;
	}
}
