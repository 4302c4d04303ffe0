/*
 * Holds a per-week price-mode result for an item: State, ItemID and Max and Min bounds, all stored
 * as Strings.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetPriceModeWeekEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String ItemID;
	/**
	 * As text, these bounds need parsing before any numeric comparison.
	 */
	private String Max;
	private String Min;

	public String getState() {
		return State;
	}

	public String getItemID() {
		return ItemID;
	}
	
	public String getMax() {
		return Max;
	}

	public String getMin() {
		return Min;
	}
}
