/*
 * Serializable bean for one service item, with price, time and limit strings and a list of Images,
 * plus three fields (favorType, price, value) that callers set. makeFavorInfo turns a filled value
 * into a FavorItemPost. makeTaskInfo and makeAddHDInfo wrap the ID in small JSON strings. equals
 * and hashCode cover ID, ItemName, NowCost, PrimeCost and TimeConsume.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ServiceGroupItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String ID;
	private String ItemName;
	private String PrimeCost;
	private String NowCost;
	private String OffCost;
	private String TimeConsume;
	private String Descr;
	private String Limit;
	private String Left;
	private String ModelType;
	private String MinCost;
	private String MaxCost;
	private List<Images> Img;

	private int favorType;
	private double price;
	/**
	 * Starts empty rather than null, so makeFavorInfo returns null until setValue supplies text.
	 */
	private String value = "";

	public String getID() {
		return ID;
	}
	public String getItemName() {
		return ItemName;
	}
	public String getPrimeCost() {
		return PrimeCost;
	}
	public String getNowCost() {
		return NowCost;
	}
	public String getTimeConsume() {
		return TimeConsume;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * NowCost feeds equals and hashCode, so it must not be changed while the item is held in a
	 * hash-based set or used as a map key.
	 */
	public void setNowCost(String nowCost) {
		NowCost = nowCost;
	}

	public double getPrice(){
		return this.price;
	}
	public void setPrice(double price){
		this.price = price;
	}

	public int getFavorType(){
		return this.favorType;
	}
	public void setFavorType(int favorType){
		this.favorType = favorType;
	}

	public String getOffCost() {
		return OffCost;
	}
	public String getDescr() {
		return Descr;
	}
	public String getLimit() {
		return Limit;
	}
	public void setLimit(String limit) {
		this.Limit = limit;
	}
	
	public String getLeft() {
		return Left;
	}
	public void setLeft(String left) {
		this.Left = left;
	}
	public void setOffCost(String offCost) {
		OffCost = offCost;
	}
	public String getModelType() {
		return ModelType;
	}
	public void setModelType(String modelType) {
		ModelType = modelType;
	}
	public String getMinCost() {
		return MinCost;
	}
	public void setMinCost(String minCost) {
		MinCost = minCost;
	}
	public String getMaxCost() {
		return MaxCost;
	}
	public void setMaxCost(String maxCost) {
		MaxCost = maxCost;
	}
	public List<Images> getImg() {
		return Img;
	}
	public void setImg(List<Images> img) {
		Img = img;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ID == null) ? 0 : ID.hashCode());
		result = prime * result
				+ ((ItemName == null) ? 0 : ItemName.hashCode());
		result = prime * result + ((NowCost == null) ? 0 : NowCost.hashCode());
		result = prime * result
				+ ((PrimeCost == null) ? 0 : PrimeCost.hashCode());
		result = prime * result
				+ ((TimeConsume == null) ? 0 : TimeConsume.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ServiceGroupItem other = (ServiceGroupItem) obj;
		if (ID == null) {
			if (other.ID != null)
				return false;
		} else if (!ID.equals(other.ID))
			return false;
		if (ItemName == null) {
			if (other.ItemName != null)
				return false;
		} else if (!ItemName.equals(other.ItemName))
			return false;
		if (NowCost == null) {
			if (other.NowCost != null)
				return false;
		} else if (!NowCost.equals(other.NowCost))
			return false;
		if (PrimeCost == null) {
			if (other.PrimeCost != null)
				return false;
		} else if (!PrimeCost.equals(other.PrimeCost))
			return false;
		if (TimeConsume == null) {
			if (other.TimeConsume != null)
				return false;
		} else if (!TimeConsume.equals(other.TimeConsume))
			return false;
		return true;
	}

	/**
	 * Writes only six fields, each placed in quotes as it is; ServiceGroup.toString uses this text
	 * for each of its items.
	 */
	@Override
	public String toString() {
		return "{\"ID\":\"" + ID + "\", \"ItemName\":\"" + ItemName +
				"\",\"PrimeCost\":\"" + PrimeCost +
				"\", \"NowCost\":\"" + NowCost +
				"\", \"TimeConsume\":\"" + TimeConsume +
				"\", \"Descr\":\"" + Descr + "\"}";
	}
	
	// Returns null when no value is set; an empty Limit is stored as "-1"
	public FavorItemPost makeFavorInfo(){
        // Example: ID "5", favorType 2, value "8" and Limit null give FavorItemPost("5", "2", "8",
        // "-1").
        FavorItemPost postItem = null;
        // TextUtils.isEmpty is true for both null and "", so after setValue(null) this also
        // returns null.
        if(!TextUtils.isEmpty(this.value)){
        	if(TextUtils.isEmpty(this.Limit)){
        		// This writes to the field itself, so getLimit returns "-1" afterward as well.
        		this.Limit = "-1";
        	}

        	// favorType + "" turns the int into its decimal text, for example 0 into "0".
        	postItem = new FavorItemPost(this.ID, favorType + "", value, this.Limit);
        }
        return postItem;
	}

	/**
	 * The same ID goes under the key ItemID here and under ID in makeAddHDInfo; a null ID is
	 * written as the text null inside quotes.
	 */
	public String makeTaskInfo(){
		return "{\"ItemID\":\"" + ID + "\"}";
	}

	public String makeAddHDInfo(){
		return "{\"ID\":\"" + ID + "\"}";
	}
}
