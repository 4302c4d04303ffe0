/*
 * Carries a state string and a ShareHolder list under Boss. Both are only read here, so they
 * return null until filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ShareHolder;

import java.util.List;

public class GetShareHolderEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String State;
	private List<ShareHolder> Boss;

	public String getState() {
		return State;
	}

	public List<ShareHolder> getBoss() {
		return Boss;
	}

}
