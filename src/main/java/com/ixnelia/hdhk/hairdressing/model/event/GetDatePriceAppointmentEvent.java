package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.TimePrice;

import java.util.List;

/**
 * Date, Fragment and Specify have setters but State does not, so State can only be filled from
 * outside.
 */
public class GetDatePriceAppointmentEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Date;
	
	private List<TimePrice> Fragment;
	
	private List<TimePrice> Specify;
	
	public GetDatePriceAppointmentEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getDate() {
		return Date;
	}

	public List<TimePrice> getFragment() {
		return Fragment;
	}

	/**
	 * sets the Fragment property.
	 *
	 * @param fragment List<TimePrice>
	 */
	public void setFragment(List<TimePrice> fragment) {
		// Keeps the caller's list itself, so later edits to it show through getFragment.
		Fragment = fragment;
	}

	public List<TimePrice> getSpecify() {
		return Specify;
	}

	/**
	 * sets the Specify property.
	 *
	 * @param specify List<TimePrice>
	 */
	public void setSpecify(List<TimePrice> specify) {
		Specify = specify;
	}

	/**
	 * sets the Date property.
	 *
	 * @param date String
	 */
	public void setDate(String date) {
		Date = date;
	}
	
	
}
