package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 获取长连接地址 (0x0006, short connection). Port is a decimal string; Key echoes the request's Key.
 */
public class GetUCAddressEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String IP;
	private String Port;
	private String Key;

	public String getState() {
		return State;
	}

	public String getIP() {
		return IP;
	}

	public String getPort() {
		return Port;
	}

	public String getKey() {
		return Key;
	}
}
