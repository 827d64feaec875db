/*
 * Read-only user record nested in a profile reply: ten strings, each with a getter and none with a
 * setter. It uses the same account, nickerName and headImg names as CodeResponseInfo, and adds
 * type and shopTypeId.
 */
package com.solroto.wutongshu.bean;

public class LoginUserInfo {
    private String account;
    private String nickerName;
    private String type;
    private String sex;
    private String address;
    private String headImg;
    private String profile;
    private String shopTypeId;
    private String phone;
    private String activityText;

    public String getAccount() {
        return account;
    }

    public String getNickerName() {
        return nickerName;
    }

    public String getType() {
        return type;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getProfile() {
        return profile;
    }

    public String getShopTypeId() {
        return shopTypeId;
    }

    public String getPhone() {
        return phone;
    }

    public String getActivityText() {
        return activityText;
    }
}
