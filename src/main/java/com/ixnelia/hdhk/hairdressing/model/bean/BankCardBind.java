/*
 * Gson bean holding the State and Msg of a server reply.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

/**
 * 绑定、解绑银行卡及提现的返回结果
 */
public class BankCardBind {

	private String State;
	private String Msg;

	public String getState() {
		return State;
	}

	public String getMsg() {
		return Msg;
	}
}
