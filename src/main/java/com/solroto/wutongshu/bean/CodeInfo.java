/*
 * Mutable holder for one server reply: a result string, a code, an error message, a nested
 * CodeResponseInfo payload and a key string. It has only setters and getters and no logic or
 * checks. The CodeResponseInfo it returns is the type ShopAdapter reads for its header row.
 */
package com.solroto.wutongshu.bean;

public class CodeInfo {
    private String result;
    private String code;
    private String errorMessage;
    private CodeResponseInfo response;
    private String privateKey;

    public void setResult(String result) {
        this.result = result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setResponse(CodeResponseInfo response) {
        this.response = response;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public CodeResponseInfo getResponse() {
        return response;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
