/*
 * Carries State, upload Url and FileName strings through getters; same shape as the hair history
 * upload event but a separate IEvent type.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 获取评价图片上传地址 (0x0250)
 */
public class GetUploadJudgementAdressEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String Url;
	private String FileName;

	public String getState() {
		return State;
	}

	public String getUrl() {
		return Url;
	}

	public String getFileName() {
		return FileName;
	}
}
