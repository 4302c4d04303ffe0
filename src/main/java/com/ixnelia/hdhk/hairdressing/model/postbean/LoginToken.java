/*
 * Carries the three strings for logging in with a saved token: the token, the push token and the
 * client version. They are set together by the constructor, and each can be replaced through its
 * setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * Token登录
 */

public class LoginToken {

//（Token:服务端反回的Token；DevToken:推送Token；Version:客户端版本号）
    private String Token;
    private String DevToken;
    private String Version;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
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

    /**
     * Arguments follow the field order: token, then push token, then version.
     */
    public LoginToken(String token, String devToken, String version) {
        Token = token;
        DevToken = devToken;
        Version = version;
    }
}
