/*
 * Holds a state, a type, a key and a list of evaluations. Each getter returns its field unchanged,
 * and all four fields are null until filled from outside this class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Judgement;

import java.util.List;

/**
 * 获取评价列表
 * 
 */
public class GetJudgementEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	/**
	 * Type and Key are returned as plain strings; this class gives them no meaning.
	 */
	private String Type;
	private String Key;
	private List<Judgement> Evaluates;
	public String getState() {
		return State;
	}
	public String getType() {
		return Type;
	}
	public String getKey() {
		return Key;
	}
	public List<Judgement> getEvaluates() {
		return Evaluates;
	}

}
