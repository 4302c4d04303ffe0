/*
 * Holds a state and the contest entry flags: role, whether the user has voted, whether it is
 * within the time window, and whether the user is registered. The flags are strings, not booleans,
 * so callers compare text and must handle null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 获取个人参赛信息
 * 
 */
public class GetMostBeautifulHairstyleInfoEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	
	private String Role;
	private String IsVote;
	private String IsInTime;
	private String IsRegister;
	private String State;
	
	
	public String getState() {
		return State;
	}
	public String getRole() {
		return Role;
	}
	public String getIsRegister() {
		return IsRegister;
	}
	public String getIsVote() {
		return IsVote;
	}
	public String getIsInTime() {
		return IsInTime;
	}

}
