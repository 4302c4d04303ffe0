package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 获取营业时间和休息日 (0x0282, 0x6352). Flag is a decimal weekday bitmask, bit 0 = Monday.
 */
public class GetStoreTimeManagerEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String OpenTime;
	private String CloseTime;
	private String Flag;

	public String getState() {
		return State;
	}

	public String getOpenTime() {
		return OpenTime;
	}

	public String getCloseTime() {
		return CloseTime;
	}

	public String getFlag() {
		return Flag;
	}
}
