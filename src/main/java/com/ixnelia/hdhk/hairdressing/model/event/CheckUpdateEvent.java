/*
 * Carries an update check reply as an IEvent with six string fields read through getters, so
 * Version and Size must be parsed before any numeric comparison.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 检查更新 (HTTP getNewestVersion.php). Flag "0" means no update.
 */
public class CheckUpdateEvent implements IEvent {

	/**
	 * Pinned so the serialized form keeps the same version across unrelated edits of this class.
	 */
	private static final long serialVersionUID = 1L;

	private String State;
	private String Flag;
	private String Desc;
	private String Path;
	private String Version;
	private String Size;

	public String getState() {
		return State;
	}

	public String getFlag() {
		return Flag;
	}

	public String getDesc() {
		return Desc;
	}

	public String getPath() {
		return Path;
	}

	public String getVersion() {
		return Version;
	}

	public String getSize() {
		return Size;
	}
}
