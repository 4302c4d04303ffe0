/*
 * Callbacks that SettingActivity registers with UserActions to receive incoming messages and
 * heartbeat timeouts.
 */
package com.ixnelia.wifimouse.model.message;

public interface IEventListener {
	public boolean onEvent(IMsg mp);
	public boolean onHeartBeatTimeout();
}
