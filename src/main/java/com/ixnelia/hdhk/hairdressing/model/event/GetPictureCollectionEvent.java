/*
 * Holds a state, a key and a collection of work pictures. Each getter returns its field unchanged,
 * so the list may be null and any edits to it are shared.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;

import java.util.List;

//获取作品图片集
public class GetPictureCollectionEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<Pictures> Pics;
	public String getState() {
		return State;
	}
	public String getKey() {
		return Key;
	}
	public List<Pictures> getPics() {
		return Pics;
	}
	


}
