/*
 * Carries a State, a Key and a ConsumptionRecorder list, all read-only and never assigned within
 * the class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionRecorder;

import java.util.List;

public class GetConsumptionEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	/**
	 * The field is named List; Java resolves the name as the type in type positions and as this
	 * field in expressions.
	 */
	private List<ConsumptionRecorder> List;
	
	public GetConsumptionEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	public List<ConsumptionRecorder> getList() {
		return List;
	}
}
