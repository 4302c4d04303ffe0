/*
 * Holds a regular price result: State, the ItemID and NowCost, the cost kept as a String, each
 * read through a getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetRegularPriceEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String ItemID;
	private String NowCost;

	public String getState() {
		return State;
	}

	public String getItemID() {
		return ItemID;
	}

	public String getNowCost() {
		return NowCost;
	}
}
