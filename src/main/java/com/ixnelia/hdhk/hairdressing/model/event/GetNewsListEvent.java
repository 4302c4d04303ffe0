/*
 * Holds a state, a key and a list of messages. The getters return the fields as they are, so the
 * list may be null and any edits to it are shared.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Message;

import java.util.List;

//获取消息列表
public class GetNewsListEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<Message> Msg;
	public String getState() {
		return State;
	}
	public String getKey() {
		return Key;
	}
	public List<Message> getMsg() {
		return Msg;
	}
	

}
