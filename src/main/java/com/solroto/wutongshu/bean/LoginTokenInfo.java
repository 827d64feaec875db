/*
 * Wraps the single token string of a reply, readable only through its getter.
 */
package com.solroto.wutongshu.bean;

public class LoginTokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
