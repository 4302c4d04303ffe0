/*
 * Carries a third-party login request: provider type, provider user ID, nickname, avatar link,
 * sex, region codes, client platform, push token, client version and a union ID. The constructor
 * sets all eleven values in that order. Ten of them also have a getter and a setter, while UnionID
 * has only a getter, so it can be set only at construction.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 第三方登录
 * {Type : 登录类型 1=QQ 2=微信 3=新浪 4=facebook)
 * UID : QQ或微信等openid
 * NickName : 昵称
 * ImgUrl : 第三方服务商头像url
 * Sex : 性别1=男 0=女
 * ProvinceCode : 地区代码
 * CityCode : 城市代码
 * Platform : 客户端平台类型 01= IOS 02= Android 03=WP
 * DevToken :推送Token
 * </p>
 */

public class LoginThirdPart {

    private String Type;
    private String UID;
    private String NickName;
    private String ImgUrl;
    private String Sex;
    private String ProvinceCode;
    private String CityCode;
    private String Platform;
    private String DevToken;
    private String Version;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        UID = uID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public String getDevToken() {
        return DevToken;
    }

    public void setDevToken(String devToken) {
        DevToken = devToken;
    }

    public String getUnionID() {
        return UnionID;
    }

    /**
     * Declared after its getter and below the other fields, it is assigned only from the
     * constructor's last argument. There is no setter, so changing it means rebuilding the object.
     */
    private String UnionID;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * uID and unionID are separate arguments: the second argument fills UID and the last fills
     * UnionID. Swapping them would put each identifier in the other's field.
     */
    public LoginThirdPart(String type, String uID, String nickName, String imgUrl, String sex, String provinceCode, String cityCode, String platform, String devToken, String version, String unionID) {
        Type = type;
        UID = uID;
        NickName = nickName;
        ImgUrl = imgUrl;
        Sex = sex;
        ProvinceCode = provinceCode;
        CityCode = cityCode;
        Platform = platform;
        DevToken = devToken;
        Version = version;
        UnionID = unionID;
    }
}
