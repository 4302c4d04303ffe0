/*
 * Serializable feed post holding post and poster identity, counters, current-user flags, times,
 * circle, text, a type flag, image lists, a state and a list of Trans forwards. The one
 * constructor takes nineteen values and leaves TransNum, State, CollectTime and Trans null.
 * Because a constructor is declared, Java supplies no no-argument one. Nickname, time, sex, the
 * barber, self and current-user flags, and every counter but the forward count change through
 * setters. DyID, UserID, Circle, Content, Flag, Img, Pic, State, Trans and CollectTime have no
 * setter.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 理发师动态
 * 
 * 
 */
public class Dynamic implements Serializable {

	/**
	 * Explicit serialization version id, kept fixed so serialized posts stay readable while the
	 * field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 动态编号
	 */
	private String DyID;

	/**
	 * 理发师编号
	 */
	private String UserID;

	/**
	 * 理发师昵称
	 */
	private String NickName;

	/**
	 * 是否为店家
	 */
    private String IsBarber;

	/**
	 * 当前动态的评论数
	 */
	private String CommentNum;

	/**
	 * 当前动态的点赞数
	 */
	private String PraiseNum;

	/**
	 * 当前动态的收藏数
	 */
	private String CollectNum;

	/**
	 * 是否已被当前用户收藏
	 */
	private String IsCollect;

	/**
	 * 是否已被当前用户赞
	 */
	private String IsPraise;

	/**
	 * 是否已被当前用户关注
	 */
	private String IsAttention;

	/**
	 * 动态发表时间
	 */
	private String Time;

	/**
	 * 用户收藏动态的时间
	 */
	private String CollectTime;

	/**
	 * 动态所在圈子
	 */
	private String Circle;

	/**
	 * 动态内容
	 */
	private String Content;


    /**
     * 阅读次数
     */
	private String ReadNum;

	/**
	 * 当前用户是不是动态的发起者
	 */
	private String IsSelf;

	/**
	 * 性别
	 */
    private String Sex;


	public String getSex() {
		return Sex;
	}


    /**
     * This accessor pair sits above the TransNum field it uses. Java allows members in any order,
     * so the field declared further down is the one read and written.
     */
    public String getTransNum() {
		return TransNum;
	}

	/**
	 * The only setter for IsBarber; it is declared here, apart from the other setters below.
	 */
	public void setIsBarber(String isBarber) {
		IsBarber = isBarber;
	}

	public void setTransNum(String transNum) {
		TransNum = transNum;
	}

	/**
	 * 转发数
	 */
	private String TransNum;

	/**
	 * 动态类型
	 */
	private String Flag;

	/**
	 * 动态配图
	 */
	private List<Images> Img;

	/**
	 * 动态背景图
	 */

	private List<Images> Pic;

	/**
	 * 当前动态是否已被删除或未审核
	 */
	private String State;

	/**
	 * 转发
	 */
	private List<Trans> Trans;

	/**
	 * State has neither a setter nor a constructor parameter, so the constructor leaves it null.
	 */
	public String getState() {
		return State;
	}

	public String getDyID() {
		return DyID;
	}

	public String getUserID() {
		return UserID;
	}

	public String getNickName() {
		return NickName;
	}

	public String getIsBarber() {
		return IsBarber;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public String getPraiseNum() {
		return PraiseNum;
	}

	public String getCollectNum() {
		return CollectNum;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public String getIsPraise() {
		return IsPraise;
	}

	public String getIsAttention() {
		return IsAttention;
	}

	public String getTime() {
		return Time;
	}

	public String getCollectTime() {
		return CollectTime;
	}

	public String getCircle() {
		return Circle;
	}

	public String getContent() {
		return Content;
	}

	public String getIsSelf() {
		return IsSelf;
	}

	public String getFlag() {
		return Flag;
	}

	public List<Images> getImg() {
		return Img;
	}

	public List<Images> getPic() {
		return Pic;
	}

	/**
	 * Trans names both this field and its element type; Java tells them apart by context.
	 */
	public List<Trans> getTrans() {
		return Trans;
	}

	public String getReadNum() {
		return ReadNum;
	}

	/**
	 * Counter setters store the given string unchanged. The caller computes the new value, for
	 * example "3" after one more praise on "2".
	 */
	public void setPraiseNum(String s) {
		this.PraiseNum = s;
	}

	public void setCollectNum(String s) {
		this.CollectNum = s;
	}

	public void setIsCollect(String s) {
		this.IsCollect = s;
	}

	public void setIsPraise(String s) {
		this.IsPraise = s;
	}

	public void setIsAttention(String s) {
		this.IsAttention = s;
	}

	public void setNickName(String s) {
		this.NickName = s;
	}

	public void setCommentNum(String s) {
		this.CommentNum = s;
	}

	public void setTime(String s) {
		this.Time = s;
	}

	public void setReadNum(String s) {
		this.ReadNum = s;
	}

	public void setIsSelf(String s) {
		this.IsSelf = s;
	}

	public void setSex(String s) {
		this.Sex = s;
	}

	/**
	 * Assigns the nineteen arguments to their matching fields with no null or format check. The
	 * img and pic lists are stored by reference, so later changes to them show through getImg and
	 * getPic.
	 */
	public Dynamic(String dyID, String userID, String nickName, String isBarber, String commentNum, String praiseNum,
				   String collectNum, String isCollect, String isPraise, String isAttention, String time, String circle,
				   String content, String readNum, String isSelf, String sex, String flag, List<Images> img, List<Images> pic) {
		DyID = dyID;
		UserID = userID;
		NickName = nickName;
		IsBarber = isBarber;
		CommentNum = commentNum;
		PraiseNum = praiseNum;
		CollectNum = collectNum;
		IsCollect = isCollect;
		IsPraise = isPraise;
		IsAttention = isAttention;
        Time = time;
        Circle = circle;
        Content = content;
        ReadNum = readNum;
        IsSelf = isSelf;
        Sex = sex;
        Flag = flag;
        Img = img;
        Pic = pic;
    }

}
