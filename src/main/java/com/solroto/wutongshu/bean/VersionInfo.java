/*
 * Version reply envelope: a privateKey string and a nested VersionResponseInfo, both read-only.
 */
package com.solroto.wutongshu.bean;

public class VersionInfo {
    private String privateKey;
    private VersionResponseInfo response;

    public String getPrivateKey() {
        return privateKey;
    }

    public VersionResponseInfo getResponse() {
        return response;
    }
}
