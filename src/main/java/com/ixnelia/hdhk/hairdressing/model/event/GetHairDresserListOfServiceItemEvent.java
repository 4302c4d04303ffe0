/*
 * Holds a state string and the hairdressers for a service item, with the same shape as the
 * in-store event. Neither field is assigned here, so both getters can return null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;

import java.util.List;

/***
 * 获取服务项目的发型师列表
 * 
 */
public class GetHairDresserListOfServiceItemEvent implements IEvent {
	private String State;
	private List<HairDresser> Barbers;
	/**
	 * This has the same value as in the in-store and open-city events; Java serialization checks
	 * it separately for each class.
	 */
	private static final long serialVersionUID = 5355451525326214919L;
	public String getState() {
		return State;
	}
	public List<HairDresser> getBarbers() {
		return Barbers;
	}
	
}
