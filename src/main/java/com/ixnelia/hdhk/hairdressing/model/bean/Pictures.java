/*
 * Serializable bean for one picture set: name, ID, type, shop ID, counts and times as strings,
 * plus a list of Images. Name, ShopID, IsCollect and CollectNums have setters; the rest are
 * read-only.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class Pictures implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String Name;
	private String ID;
	private String Type;
	private String ShopID;
	private String PicNum;
	private String IsCollect;
	private String CollectNums;
	private String Time;
	private String CollectTime;
	private List<Images> Img;
	
	public String getID(){
		return ID;
	}
	public String getCollectNums(){
		return CollectNums;
	}
	public String getIsCollect(){
		return IsCollect;
	}
	public List<Images> getImg(){
		return Img;
	}
	public String getTime(){
		return Time;
	}
	public String getCollectTime(){
		return CollectTime;
	}
	
	/**
	 * The count is a string, so changing it means parsing the old value and writing the new number
	 * back as text, for example "4" to "5".
	 */
	public void setCollectNums(String collectNums) {
		this.CollectNums = collectNums;
	}
	
	public void setIsCollect(String isCollect) {
		this.IsCollect = isCollect;
	}
	
	public String getType() {
		return Type;
	}
	public String getShopID(){
		return ShopID;
	}
	public void setShopID(String shopID){
		this.ShopID = shopID;
	}
	public String getPicNum() {
		return PicNum;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name){
		this.Name = name;
	}
}
