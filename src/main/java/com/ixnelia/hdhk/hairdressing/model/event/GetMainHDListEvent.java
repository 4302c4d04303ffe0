/*
 * Holds a state, a key and the hairdresser list for the home page. The fields are only read here
 * and stay null until filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;

import java.util.List;

//获取主页发型师列表
public class GetMainHDListEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<HairDresser> Barber;
	public String getState() {
		return State;
	}
	public String getKey() {
		return Key;
	}
	/**
	 * Note that this is getBarber and the field is Barber, in the singular, unlike Barbers in the
	 * two hairdresser-list events.
	 */
	public List<HairDresser> getBarber() {
		return Barber;
	}


}
