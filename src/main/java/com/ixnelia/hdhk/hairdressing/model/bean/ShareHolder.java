/*
 * Serializable read-only bean for one shareholder: an ID, a remark name and a phone number, each
 * reachable only through its getter.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;

public class ShareHolder implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String MajorBossID;//股东id
	private String RemarkName;//备注名称
	private String Phone;//电话
	
	public String getMajorBossID() {
		return MajorBossID;
	}
	public String getRemarkName() {
		return RemarkName;
	}
	public String getPhone() {
		return Phone;
	}
}
