/*
 * Carries a state string, a key string and a RecommendUser list under User. The class only reads
 * these fields, so each getter returns null until something outside sets them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.RecommendUser;

import java.util.List;

public class GetRecommendUserEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<RecommendUser> User;

	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	public List<RecommendUser> getUser() {
		return User;
	}
}
