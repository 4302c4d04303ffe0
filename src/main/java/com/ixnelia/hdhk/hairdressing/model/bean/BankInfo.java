/*
 * Gson bean for a bank lookup reply: State and Msg plus a list of matching banks, each carrying
 * only its name.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 根据卡号查询银行 (HTTP Common/GetBankInfo)
 */
public class BankInfo {

	private String State;
	private String Msg;
	private List<BankInfoBean> BankInfo;

	public String getState() {
		return State;
	}

	public String getMsg() {
		return Msg;
	}

	public List<BankInfoBean> getBankInfo() {
		return BankInfo;
	}

	public static class BankInfoBean {
		private String BankName;

		public String getBankName() {
			return BankName;
		}
	}
}
