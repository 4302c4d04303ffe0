/*
 * Carries a single Integral value, kept as a string, with a getter only.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class NotifyIntegralChangeEvent implements IEvent{
	private static final long serialVersionUID = 1L;

	private String Integral;
	
	public String getIntegral() {
		return Integral;
	}
}
