/*
 * Mutable record of the signed-in user's own data. Each field is a String with a getter and a
 * setter, except tochatUrl, which can only be set. Numbers such as coordinates and type codes stay
 * text, so AccountTest compares them as strings, for example a userLat of 40.0012 once a business
 * address is found.
 */
package com.solroto.wutongshu.bean;

/**
 * The user's own data, kept by MyApplication as JSON in the preferences.
 */
public class UserInfo {
    private String activityText;
    private String address;
    private String description;
    private String nickname;
    private String phoneLan;
    private String phoneLat;
    private String privateKey;
    private String psw;
    private String registerCode;
    /**
     * AccountTest expects the woman choice in the sign-up sex dialog to be stored here as 0.
     */
    private String sex;
    /**
     * A business sign-up that picks row 0 of the type dialog stores 1 here in AccountTest.
     */
    private String shopTypeId;
    private String telephone;
    /**
     * Empty after a failed login, a logout or a password change, and non-empty once sign-up
     * succeeds. Checks use TextUtils.isEmpty, which treats null and the empty string alike.
     */
    private String token;
    private String userLan;
    private String userLat;
    private String userPhone;
    /**
     * 0 for a browsing user; a business type picked in the dialog is stored as its row plus one,
     * so row 2 gives 3.
     */
    private String userType;
    /**
     * Holds an image address as a string; AccountTest writes a server image URL here in place of
     * the clip screen's result.
     */
    private String usericon;
    /**
     * Has a setter but no getter, so nothing outside this class can read it back.
     */
    private String tochatUrl;

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoneLan() {
        return phoneLan;
    }

    public void setPhoneLan(String phoneLan) {
        this.phoneLan = phoneLan;
    }

    public String getPhoneLat() {
        return phoneLat;
    }

    public void setPhoneLat(String phoneLat) {
        this.phoneLat = phoneLat;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShopTypeId() {
        return shopTypeId;
    }

    public void setShopTypeId(String shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserLan() {
        return userLan;
    }

    public void setUserLan(String userLan) {
        this.userLan = userLan;
    }

    public String getUserLat() {
        return userLat;
    }

    public void setUserLat(String userLat) {
        this.userLat = userLat;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public void setTochatUrl(String tochatUrl) {
        this.tochatUrl = tochatUrl;
    }
}
