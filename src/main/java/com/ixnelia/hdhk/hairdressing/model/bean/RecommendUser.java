/*
 * Read-only bean for one recommended user: ID, nickname, two time strings and a list of Images,
 * each reachable only through its getter.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

public class RecommendUser {
    private String UserID;
    private String NickName;
    private String OutTime;
    private String Time;
    private List<Images> Img;
    
	public String getUserID() {
		return UserID;
	}
	public String getNickName() {
		return NickName;
	}
	public String getOutTime() {
		return OutTime;
	}
	public String getTime() {
		return Time;
	}
	public List<Images> getImg() {
		return Img;
	}
}
