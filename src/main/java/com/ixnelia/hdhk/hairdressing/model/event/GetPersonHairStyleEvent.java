/*
 * Holds a state, a key and the list of a person's hairstyle pictures. The getters return the
 * fields unchanged, so the list may be null and edits to it are shared.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;

import java.util.List;

//获取个人发型秀
public class GetPersonHairStyleEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<Pictures> Pics;
	public List<Pictures> getPics() {
		return Pics;
	}
	public String getState() {
		return State;
	}
	public String getKey() {
		return Key;
	}
	
	


}
