/*
 * Carries a State, a Key and a BookCustomerServiceHistroy list named Order, all getter-only;
 * getOrder returns the stored list, and nothing here assigns the fields.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.BookCustomerServiceHistroy;

import java.util.List;

public class GetBookCustomerServiceHistroyEvent implements IEvent {

	private String State;
	
	private String Key;
	
	private List<BookCustomerServiceHistroy> Order;
	
	public GetBookCustomerServiceHistroyEvent() {
	}

	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	public List<BookCustomerServiceHistroy> getOrder() {
		return Order;
	}
}
