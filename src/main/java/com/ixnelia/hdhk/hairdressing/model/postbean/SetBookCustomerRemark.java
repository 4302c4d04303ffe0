/*
 * Pairs a customer's UserID with the Remark text, both fixed at construction.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 设置记账客户备注 (0x6406)
 */
public class SetBookCustomerRemark {
	private String UserID;
	private String Remark;

	public SetBookCustomerRemark(String userID, String remark) {
		UserID = userID;
		Remark = remark;
	}
}
