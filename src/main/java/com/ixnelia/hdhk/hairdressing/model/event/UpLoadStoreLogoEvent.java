/*
 * Holds a store logo upload result: State, the ShopID and a list of Images beans; getLogo returns
 * the list itself, not a copy.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class UpLoadStoreLogoEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	
	private String ShopID;
	private List<Images> Logo;

	public String getState() {
		return State;
	}

	public String getShopID() {
		return ShopID;
	}

	public List<Images> getLogo() {
		return Logo;
	}
}
