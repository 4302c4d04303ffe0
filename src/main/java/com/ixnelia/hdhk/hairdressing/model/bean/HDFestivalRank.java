/*
 * Row for a barber festival ranking: identity, name, position, description, time, sex, current
 * rank, vote, fan and order counts, plus Img and Pic lists. Every field has a getter and a setter.
 * No constructor is declared, so Java supplies the default no-argument one and all fields start
 * null.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 理发师节排名
 */

public class HDFestivalRank {

	private String UserID;
	private String NickName;
	private String Position;
	private String Descr;
	private String Time;
	private String Sex;
	/**
	 * Rank and the three counts are strings. Sorting by them needs numeric parsing first, since
	 * string order puts "10" before "9".
	 */
	private String CurRank;
	private String VoteNum;
	private String FanNum;
	private String OrderNum;

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public String getDescr() {
		return Descr;
	}

	public void setDescr(String descr) {
		Descr = descr;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getCurRank() {
		return CurRank;
	}

	public void setCurRank(String curRank) {
		CurRank = curRank;
	}

	public void setVoteNum(String voteNum) {
		VoteNum = voteNum;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public String getVoteNum() {
		return VoteNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	public String getFanNum() {
		return FanNum;
	}

	public void setFanNum(String fanNum) {
		FanNum = fanNum;
	}

	public List<Images> getImg() {
		return Img;
	}

	public void setImg(List<Images> img) {
		Img = img;
	}

	
	/**
	 * Img and Pic are declared after the Img accessors; Java does not care about declaration
	 * order.
	 */
	private List<Images> Img;
	private List<Images> Pic;

	public List<Images> getPic() {
		return Pic;
	}

	public void setPic(List<Images> pic) {
		Pic = pic;
	}

}
