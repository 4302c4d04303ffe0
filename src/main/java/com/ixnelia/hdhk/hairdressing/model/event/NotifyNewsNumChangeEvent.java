/*
 * Carries a Num and a Type, both held as strings rather than numbers, read through getters only.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class NotifyNewsNumChangeEvent implements IEvent{
	private static final long serialVersionUID = 1L;

	private String Num;
	private String Type;
	
	public String getNum() {
		return Num;
	}

	public String getType() {
		return Type;
	}

}
