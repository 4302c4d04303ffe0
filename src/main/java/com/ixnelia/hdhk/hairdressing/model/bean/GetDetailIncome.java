/*
 * Transaction history response: a State string plus a list of DetailBean rows, each with a
 * nickname, trade cost, time, description and balance, all kept as strings.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 钱包收支明细 (HTTP User/GetDetailIncome)
 */
public class GetDetailIncome {

	private String State;
	private List<DetailBean> Detail;

	public String getState() {
		return State;
	}

	public List<DetailBean> getDetail() {
		return Detail;
	}

	public static class DetailBean {
		private String NickName;
		/**
		 * TradeCost and Balance are text, so any arithmetic on them needs parsing by the caller
		 * first.
		 */
		private String TradeCost;
		private String Time;
		private String Content;
		private String Balance;

		public String getNickName() {
			return NickName;
		}

		public String getTradeCost() {
			return TradeCost;
		}

		/**
		 * Seconds since the epoch, as text.
		 */
		public String getTime() {
			return Time;
		}

		public String getContent() {
			return Content;
		}

		public String getBalance() {
			return Balance;
		}
	}
}
