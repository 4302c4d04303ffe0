/*
 * Holds a State, a Key and a DynamicPerson list in Attention, all getter-only; getAttention
 * returns the stored list, so edits through it change the event.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;

import java.util.List;

public class GetAttentionOthersEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	private List<DynamicPerson> Attention;
	
	public GetAttentionOthersEvent() {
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
