/*
 * Holds the five strings sent for a verification-code login: account, code, client platform, push
 * token and client version. They are supplied together through the constructor, in field order.
 * Each has a plain getter and setter, so a caller can build the object once and then replace any
 * single value, such as the push token, without rebuilding it.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 用户验证码登陆
 */

public class LoginCheckCode {

    //(User:账户；CheckCode: 验证码；Platform:客户端平台类型 01 = IOS 02=Android 03=WP；DevToken:推送Token；Version:客户端版本号)

    private String User;
    private String CheckCode;
    private String Platform;
    private String DevToken;
    private String Version;

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String checkCode) {
        CheckCode = checkCode;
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

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public LoginCheckCode(String user, String checkCode, String platform, String devToken, String version) {
        User = user;
        CheckCode = checkCode;
        Platform = platform;
        DevToken = devToken;
        Version = version;
    }
}
