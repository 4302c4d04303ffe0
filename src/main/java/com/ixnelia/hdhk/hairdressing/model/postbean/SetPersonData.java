/*
 * Profile update carrying eleven strings: nickname, sex, birth, contact, province and city codes,
 * description, character, position, hair quality and hair length. Each is taken positionally as a
 * String, so the compiler cannot flag an argument passed in the wrong slot.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 设置个人资料 (0x011A)
 */
public class SetPersonData {
	private String NickName;
	private String Sex;
	private String Birth;
	private String Contact;
	private String ProvinceCode;
	private String CityCode;
	private String Desc;
	private String Character;
	private String Position;
	private String HairQuailty;
	private String HairLen;

	public SetPersonData(String nickName, String sex, String birth, String contact, String provinceCode, String cityCode, String desc, String character, String position, String hairQuailty, String hairLen) {
		NickName = nickName;
		Sex = sex;
		Birth = birth;
		Contact = contact;
		ProvinceCode = provinceCode;
		CityCode = cityCode;
		Desc = desc;
		Character = character;
		Position = position;
		HairQuailty = hairQuailty;
		HairLen = hairLen;
	}
}
