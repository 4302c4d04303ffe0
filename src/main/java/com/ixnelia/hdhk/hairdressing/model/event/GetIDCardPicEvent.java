/*
 * Holds a state string and a list of pictures. Pics alone can be replaced through setPics; the
 * state has only a getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;

import java.util.List;

//获取身份证照片
public class GetIDCardPicEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private List<StorePicture> Pics;
	public String getState() {
		return State;
	}
	public List<StorePicture> getPics() {
		return Pics;
	}
	/**
	 * Stores the given reference as it is, without copying it, so a null argument is later
	 * returned by getPics.
	 */
	public void setPics(List<StorePicture> pics) {
		Pics = pics;
	}
	
	
	

}
