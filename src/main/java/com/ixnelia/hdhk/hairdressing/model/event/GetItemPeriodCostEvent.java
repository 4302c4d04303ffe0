/*
 * Holds a service item's prices by period: state, model type, open and close times, minimum and
 * maximum cost, and a list of specified prices. State, ModelType, MinCost, MaxCost and Specify
 * have setters. OpenTime and CloseTime have only getters, so they cannot be changed through this
 * class. Costs stay strings that callers must parse.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.SpecifyPrice;

import java.util.List;

//获取服务项目各时段价格
public class GetItemPeriodCostEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String ModelType;
	private String OpenTime;
	private String CloseTime;
	/**
	 * MinCost and MaxCost are independent strings; the setters do not compare them, so nothing
	 * here keeps the minimum at or below the maximum.
	 */
	private String MinCost;
	private String MaxCost;
	private List<SpecifyPrice> Specify;
	
	
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getModelType() {
		return ModelType;
	}
	public void setModelType(String modelType) {
		ModelType = modelType;
	}
	public String getOpenTime() {
		return OpenTime;
	}
	public String getCloseTime() {
		return CloseTime;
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
	public List<SpecifyPrice> getSpecify() {
		return Specify;
	}
	/**
	 * Replaces the list reference without copying it; later edits to the caller's list show up
	 * through getSpecify.
	 */
	public void setSpecify(List<SpecifyPrice> specify) {
		Specify = specify;
	}

}
