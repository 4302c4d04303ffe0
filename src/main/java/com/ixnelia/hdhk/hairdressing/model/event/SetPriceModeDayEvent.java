/*
 * Holds a per-day price-mode result for an item: State, ItemID and Max and Min bounds, all stored
 * as Strings.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetPriceModeDayEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String ItemID;
	/**
	 * Max and Min are Strings; compare them only after parsing, since text order differs from
	 * numeric order ("9" sorts after "10").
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
