/*
 * Serializable bean with one item name and no setter; toString returns that name itself, so it
 * gives null when the name is unset.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;

public class Items implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String ItemName;

	public String getItemName() {
		return ItemName;
	}

	@Override
	public String toString() {
		return ItemName;
	}
}
