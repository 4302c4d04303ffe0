/*
 * Holds a state and evaluation counts by type (up, mid, down and with pictures) plus a total.
 * Every count is a string, so a missing count is null rather than zero.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 获取各评价类型数量
 * 
 */
public class GetJudgementNumEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String State;
	private String EvaUpNum;
	private String EvaMidNum;
	private String EvaDownNum;
	private String EvaPicNum;
	/**
	 * TotalNum is stored on its own rather than computed, so nothing here keeps it equal to the
	 * sum of the other four counts.
	 */
	private String TotalNum;
	
	public String getState() {
		return State;
	}
	public String getEvaUpNum() {
		return EvaUpNum;
	}
	public String getEvaMidNum() {
		return EvaMidNum;
	}
	public String getEvaDownNum() {
		return EvaDownNum;
	}
	public String getEvaPicNum() {
		return EvaPicNum;
	}
	public String getTotalNum() {
		return TotalNum;
	}

}
