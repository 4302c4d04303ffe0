/*
 * Holds a personal profile: state, nickname, sex, user, birth, description, contact, integral,
 * province, city, an image list, hair length, hair quality, position and character. The first
 * eleven fields have only getters, and HairLen, HairQuailty, Position and Character also have
 * setters. Every scalar value is a string with no validation, so callers parse dates and numbers
 * themselves.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

//获取个人档案
public class GetPersonInfoEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String NickName;
	private String Sex;
	private String User;
	/**
	 * Birth is plain text; nothing here parses it as a date or checks its format.
	 */
	private String Birth;
	private String Desc;
	private String Contact;
	/**
	 * Integral is a string, so arithmetic on it needs parsing, and a null value must be handled.
	 */
	private String Integral;
	private String Province;
    private String City;
    private List<Images> Img;
    private String HairLen;
    /**
     * The field and both of its accessors use the spelling HairQuailty, so a rename must change
     * all three together along with their callers.
     */
    private String HairQuailty;
    private String Position;
    private String Character;
	public String getState() {
		return State;
	}
	public String getNickName() {
		return NickName;
	}
	public String getSex() {
		return Sex;
	}
	public String getUser() {
		return User;
	}
	public String getBirth() {
		return Birth;
	}
	public String getDesc() {
		return Desc;
	}
	public String getContact() {
		return Contact;
	}
	public String getIntegral() {
		return Integral;
	}
	public String getProvince() {
		return Province;
	}
	public String getCity() {
		return City;
	}
	public List<Images> getImg() {
		return Img;
	}
	public String getHairLen() {
		return HairLen;
	}
	/**
	 * Like the other three setters, this replaces the field directly with no check, so null or
	 * empty text is accepted and later returned as it is.
	 */
	public void setHairLen(String hairLen) {
		HairLen = hairLen;
	}
	public String getHairQuailty() {
		return HairQuailty;
	}
	public void setHairQuailty(String hairQuailty) {
		HairQuailty = hairQuailty;
	}
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public String getCharacter() {
		return Character;
	}
	public void setCharacter(String character) {
		Character = character;
	}

}
