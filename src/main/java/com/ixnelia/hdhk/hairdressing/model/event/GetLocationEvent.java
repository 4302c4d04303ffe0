/*
 * Wraps a single AMapLocation from the AMap location SDK as an IEvent. The constructor sets it
 * once, and no setter exists.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.amap.api.location.AMapLocation;
import com.ixnelia.hdhk.IEvent;

public class GetLocationEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private AMapLocation mAmapLocation;
	
	public AMapLocation getAMapLocation() {
		return mAmapLocation;
	}

	/**
	 * Stores the argument without any check, so a null location is returned as null by the getter.
	 */
	public GetLocationEvent(AMapLocation amapLocation) {
		mAmapLocation = amapLocation;
	}
}
