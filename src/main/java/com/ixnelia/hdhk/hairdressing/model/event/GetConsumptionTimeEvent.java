/*
 * Read-only consumption summary for a time span: a State, a Key, begin and end times, a total and
 * a ConsumptionDetails list, none of which the class assigns.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionDetails;

import java.util.List;

public class GetConsumptionTimeEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	private String BeginTime;
	
	private String EndTime;
	
	/**
	 * The total is a string, so arithmetic needs parsing first; Double.parseDouble on "35.5" gives
	 * 35.5.
	 */
	private String Total;
	
	private List<ConsumptionDetails> Detail;
	
	public GetConsumptionTimeEvent() {
	}

	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getTotal() {
		return Total;
	}

	public List<ConsumptionDetails> getDetail() {
		return Detail;
	}
	
	

}
