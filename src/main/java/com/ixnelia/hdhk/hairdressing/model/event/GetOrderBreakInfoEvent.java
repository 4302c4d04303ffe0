/*
 * Holds a state, an order ID and a list of BreakInfo entries describing the amounts involved when
 * an order is broken off. The outer event has only getters, while the nested BreakInfo has a
 * getter and a setter for each field. All amounts are strings, and no arithmetic is done on them
 * here.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

import java.util.List;

//获取订单违约信息
public class GetOrderBreakInfoEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String OrderID;
	/**
	 * Returns through getInfo as the same list object, and stays null unless filled from outside
	 * this class.
	 */
	private List<BreakInfo> Info;
	public String getState() {
		return State;
	}
	public String getOrderID() {
		return OrderID;
	}
	public List<BreakInfo> getInfo() {
		return Info;
	}
	
	
	/**
	 * Because it is static, a BreakInfo can be created without an outer event instance; it does
	 * not implement IEvent itself.
	 */
	public static class BreakInfo{
		private String BreakMoney;
		/**
		 * The field and both of its accessors use the spelling ReIngegral, so a rename must cover
		 * all three and every caller.
		 */
		private String ReIngegral;
		private String ReMoney;
		private String BreakUseMoney;
		private String BreakUseIntegral;
		public String getBreakMoney() {
			return BreakMoney;
		}
		public void setBreakMoney(String breakMoney) {
			BreakMoney = breakMoney;
		}
		public String getReIngegral() {
			return ReIngegral;
		}
		public void setReIngegral(String reIngegral) {
			ReIngegral = reIngegral;
		}
		public String getReMoney() {
			return ReMoney;
		}
		public void setReMoney(String reMoney) {
			ReMoney = reMoney;
		}
		public String getBreakUseMoney() {
			return BreakUseMoney;
		}
		public void setBreakUseMoney(String breakUseMoney) {
			BreakUseMoney = breakUseMoney;
		}
		public String getBreakUseIntegral() {
			return BreakUseIntegral;
		}
		public void setBreakUseIntegral(String breakUseIntegral) {
			BreakUseIntegral = breakUseIntegral;
		}

	}

}
