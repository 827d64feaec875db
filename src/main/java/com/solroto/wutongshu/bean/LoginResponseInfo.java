/*
 * Holds the user and token objects of a login reply; both stay null until their setters are
 * called, and no checks are made.
 */
package com.solroto.wutongshu.bean;

public class LoginResponseInfo {
    private LoginUserInfo user;
    private LoginTokenInfo token;

    public LoginTokenInfo getToken() {
        return token;
    }

    public void setToken(LoginTokenInfo token) {
        this.token = token;
    }

    public LoginUserInfo getUser() {
        return user;
    }

    public void setUser(LoginUserInfo user) {
        this.user = user;
    }
}
