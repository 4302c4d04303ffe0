package com.ixnelia.hdhk.hairdressing.model.bean;

/**
 * 记账客户服务项目历史。Time is the paging cursor.
 */
public class BookCustomerServiceHistroy {

	private String Time;

	public String getTime() {
		return Time;
	}
}
