/*
 * Carries a State, a Key and a list of BookCustomerInfo stored in User; all are getter-only, and
 * getUser returns the list itself.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.BookCustomerInfo;

import java.util.List;

public class GetAddressBookEvent implements IEvent {

	private String State;
	
	private String Key;
	
	private List<BookCustomerInfo> User;
	
	public GetAddressBookEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	public List<BookCustomerInfo> getUser() {
		return User;
	}
}
