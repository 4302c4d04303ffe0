/*
 * Carries a State, a Key and a DynamicPerson list named Attention; the class assigns none of them,
 * and getAttention exposes the list itself.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;

import java.util.List;

public class GetAttentionSelfEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	private List<DynamicPerson> Attention;
	
	public GetAttentionSelfEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	public List<DynamicPerson> getAttention() {
		return Attention;
	}
}
