/*
 * Message with a content type and a content string. Both are read-only, and no code in this class
 * sets them.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

/**
 * 首次关注时推送消息实体
 * 
 * 
 */

public class FirstMessage {

	/**
	 * 消息内容类型
	 */
	private String Type;

	/**
	 * 消息内容
	 */
	private String Content;

	public String getType() {
		return Type;
	}

	public String getContent() {
		return Content;
	}

}
