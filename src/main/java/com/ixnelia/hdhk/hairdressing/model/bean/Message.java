/*
 * Read-only bean for one message, with text fields, a read flag kept as a string and an attached
 * list of Images; unlike several beans here, it is not Serializable.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

public class Message {   
    private String Title;//消息标题
    private String Content;//消息内容
    private String Time;//消息时间
    private String Type;//消息类型
    private String ID;
    private String RefID;
    private String IsRead;
    private List<Images> Img;//附带图片
    
	public String getID() {
		return ID;
	}
	public String getIsRead(){
		return IsRead;
	}
	public String getType() {
		return Type;
	}
	public String getTitle() {
		return Title;
	}
	public String getTime() {
		return Time;
	}
	public String getContent() {
		return Content;
	}
	public String getRefID(){
		return RefID;
	}
	public List<Images> getImg() {
		return Img;
	}
	/**
	 * Writes only ID, so two messages with the same ID print the same.
	 */
	@Override
	public String toString() {
		return "{\"ID\":\"" + ID + "\"}";
	}
}
