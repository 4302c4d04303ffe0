/*
 * Holds a state, a key, the current rank and a list of ranking entries. Each getter returns its
 * field unchanged, and no field is assigned in this class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;

import java.util.List;

/**
 * 获取参赛榜（选手）
 * 
 */
public class GetMostBeautifulHairstyleRankEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	/**
	 * CurRank is a separate string; nothing here ties it to a position in the Barber list or
	 * checks that it is numeric.
	 */
	private String CurRank;
	private List<HDFestivalRank> Barber;
	
	
	public String getState() {
		return State;
	}
	public String getKey() {
		return Key;
	}
	public String getCurRank() {
		return CurRank;
	}
	public List<HDFestivalRank> getBarber() {
		return Barber;
	}


	
}
