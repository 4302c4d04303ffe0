/*
 * Same paging fields as the per-user review request minus UserID: Type, Action, Time, Count and
 * Key, set once.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 评价界面-获取评论列表 (0x0256)
 */
public class GetJudgementOfMyself {
	private String Type;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetJudgementOfMyself(String type, String action, String time, String count, String key) {
		Type = type;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
