/*
 * Holds one version string, readable but not settable from other code.
 */
package com.solroto.wutongshu.bean;

public class VersionCodeNumInfo {
    private String version;

    public String getVersion() {
        return version;
    }
}
