/*
 * Serializable bean for a named group of ServiceGroupItem entries, with two extra fields,
 * favorType and value, that callers set. Equality and hashing depend only on ID and Name. The item
 * list and the two extra fields therefore never affect membership in hash-based collections.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceGroup implements Serializable{
	private static final long serialVersionUID = 1L;

	private String ID;
	private String Name;
	private List<ServiceGroupItem> Items;
	
	/**
	 * favorType defaults to 0 and value to null; neither appears in toString.
	 */
	private int favorType;
	private String value;
	
	public String getID() {
		return ID;
	}
	public List<ServiceGroupItem> getItems() {
		return Items;
	}
	public String getName() {
		return Name;
	}
	
	public int getFavorType() {
		return favorType;
	}

	public void setFavorType(int favorType) {
		this.favorType = favorType;
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	public void setItems(List<ServiceGroupItem> items){
		this.Items = items;
	}
	
	@Override
	public String toString() {
		// Items must be non-null here, or this throws NullPointerException. For an ArrayList, the
		// items print as [{...}, {...}], built from each ServiceGroupItem.toString.
		return "{\"DirName\":\"" + Name + "\", \"Item\":" + Items.toString() + "}";
	}	
	
	/**
	 * Leaves every field at its default, so Items is null until setItems runs.
	 */
	public ServiceGroup(){
		
	}
	
	public ServiceGroup(String name, List<ServiceGroupItem> items){
		this.Name = name;
		this.Items = items;
	}
	
	public void setID(String iD) {
		ID = iD;
	}
	
	public void setName(String name) {
		Name = name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ID == null) ? 0 : ID.hashCode());
		result = prime * result + ((Name == null) ? 0 : Name.hashCode());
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
		ServiceGroup other = (ServiceGroup) obj;
		if (ID == null) {
			if (other.ID != null)
				return false;
		} else if (!ID.equals(other.ID))
			return false;
		if (Name == null) {
			if (other.Name != null)
				return false;
		} else if (!Name.equals(other.Name))
			return false;
		return true;
	}
}
