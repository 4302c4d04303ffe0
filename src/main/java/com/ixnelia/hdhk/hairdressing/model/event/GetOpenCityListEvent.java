/*
 * Holds a state string and the list of open provinces. Neither field is assigned in this class, so
 * both getters can return null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.OpenProvince;

import java.util.List;

//获取已开通城市列表
public class GetOpenCityListEvent implements IEvent {
	private String State;
	private List<OpenProvince> Provinces;
	/**
	 * This has the same value as in the two hairdresser-list events; each class's serialization
	 * still checks its own value.
	 */
	private static final long serialVersionUID = 5355451525326214919L;
	public String getState() {
		return State;
	}
	public List<OpenProvince> getProvinces() {
		return Provinces;
	}
	
}
