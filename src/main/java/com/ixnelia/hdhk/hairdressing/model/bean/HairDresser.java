/*
 * Serializable barber profile: identity, names, description, position, order count, avatar images,
 * intro flag, follow status and count, shop, service Items, distance, coordinates, membership and
 * work flag. Equality and hashing use only ID, Name and Position. Two records that match on those
 * three but differ in, say, Distance are therefore equal.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 理发师实体
 *
 * @ClassName:HairDresser
 */
public class HairDresser implements Serializable {

	/**
	 * Explicit serialization version id, kept fixed so serialized profiles stay readable while the
	 * field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 理发师编号
	 */
	private String ID;

	/**
	 * 理发师名称
	 */
	private String Name;

	/**
	 * 理发师编号
	 */
	private String UserID;

	/**
	 * 理发师设备
	 */
	private String User;

	/**
	 * 介绍全称
	 */
	private String Desc;

	/**
	 * 理发师相关位置
	 */
	private String Position;

	/**
	 * 理发师昵称
	 */
	private String NickName;

	/**
	 * 理发师接单数
	 */
	private String OrderNum;

	/**
	 * 理发师头像列表
	 */
	private List<Images> Img;

	/**
	 * 店家介绍类型 0：自身经验1：店家介绍
	 */
	private String Flag;

	/**
	 * 是否关注
	 */
	private String IsCollect;

	/**
	 * 关注数量
	 */
	private String CollectNum;

	/**
	 * 店家名称
	 */
	private String ShopName;

	/**
	 * 店家编号
	 */
	private String ShopID;

	/**
	 * Items names both this field and its element type; the getter below spells the type out with
	 * its full package name.
	 */
	private List<Items> Items;

	/**
	 * 单位米/ 千米
	 */
	private String Distance;

	/**
	 * 收藏时间
	 */
	private String CollectTime;

	/**
	 * Coordinates are strings with getters only, so any distance or map math needs parsing by the
	 * caller.
	 */
	private String Longitude;

	private String Latitude;

	/* 是否是商家成员 */
	private String IsMember;

	/**
	 * 0 休息 ； 1上班
	 */
	private String WorkFlag;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getUserID() {
		return UserID;
	}

	public String getUser() {
		return User;
	}

	public String getDesc() {
		return Desc;
	}

	public String getPosition() {
		return Position;
	}

	public String getNickName() {
		return NickName;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public List<Images> getImg() {
		return Img;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public String getCollectNum() {
		return CollectNum;
	}

	public String getShopID() {
		return ShopID;
	}

	public String getShopName() {
		return ShopName;
	}

	/**
	 * Setters exist only for IsCollect, Name, Desc, Position, NickName and CollectNum. Every other
	 * field is read-only in this class.
	 */
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public void setName(String name) {
		Name = name;
	}


	public void setDesc(String desc) {
		Desc = desc;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public List<com.ixnelia.hdhk.hairdressing.model.bean.Items> getItems() {
		return Items;
	}

	/**
	 * Returned exactly as stored; no unit conversion happens here.
	 */
	public String getDistance() {
		return Distance;
	}

	public void setCollectNum(String collectNum) {
		CollectNum = collectNum;
	}

	public String getCollectTime() {
		return CollectTime;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	/**
	 * 获取理发师介绍类型 0:擅长发型 本人发
	 * 1;店家介绍发型
     */
	public String getFlag() {
		return Flag;
	}

	public String getIsMember() {
		return IsMember;
	}

	public String getWorkFlag() {
		return WorkFlag;
	}

	/**
	 * Folds ID, Name and Position in that order with multiplier 31, and a null field adds 0. With
	 * all three null, 31*(31*(31*1+0)+0)+0 gives 29791. It stays consistent with equals because
	 * both read the same three fields.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ID == null) ? 0 : ID.hashCode());
		result = prime * result + ((Name == null) ? 0 : Name.hashCode());
		result = prime * result + ((Position == null) ? 0 : Position.hashCode());
		return result;
	}

	/**
	 * Equal only when obj has exactly this class (getClass is compared, so a subclass never
	 * matches) and ID, Name and Position all match. Changing Name or Position through a setter
	 * while the object is a HashMap key or in a HashSet leaves it filed under its old hash, so
	 * lookups then miss it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		HairDresser other = (HairDresser) obj;
		// A null field on this side matches only a null on the other side; otherwise String.equals
		// decides.
		if (ID == null) {
			if (other.ID != null) {
				return false;
			}
		} else if (!ID.equals(other.ID)) {
			return false;
		}
		if (Name == null) {
			if (other.Name != null) {
				return false;
			}
		} else if (!Name.equals(other.Name)) {
			return false;
		}
		if (Position == null) {
			if (other.Position != null) {
				return false;
			}
		} else if (!Position.equals(other.Position)) {
			return false;
		}
		return true;
	}
}
