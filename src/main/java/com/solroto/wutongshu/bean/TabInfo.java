/*
 * Envelope of a list reply: a result code, an error message, a privateKey string and the list of
 * CodeResponseInfo profiles, all read-only.
 */
package com.solroto.wutongshu.bean;

import java.util.List;

public class TabInfo {
    private String code;
    private String errorMessage;
    private String privateKey;
    private List<CodeResponseInfo> response;

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public List<CodeResponseInfo> getResponse() {
        return response;
    }
}
