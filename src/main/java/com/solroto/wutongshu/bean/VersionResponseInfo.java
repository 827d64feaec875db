/*
 * Wraps one VersionCodeNumInfo object, which is null until setCodeNum is called.
 */
package com.solroto.wutongshu.bean;

public class VersionResponseInfo {
    private VersionCodeNumInfo codeNum;

    public VersionCodeNumInfo getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(VersionCodeNumInfo codeNum) {
        this.codeNum = codeNum;
    }
}
