/*
 * Read-only view of one profile in a server reply: every field is private with only a getter, so
 * other code can read it but not change it. Beside the flat profile strings, it nests a token, a
 * user record and a list of goods. ChatAllHistoryAdapter matches entries to conversations by
 * account and shows nickerName and headImg.
 */
package com.solroto.wutongshu.bean;

import java.util.List;

public class CodeResponseInfo {
    private String id;
    /**
     * Compared with String.equals in ChatAllHistoryAdapter.peerOf, so matching is exact and
     * case-sensitive.
     */
    private String account;
    private String nickerName;
    /**
     * Passed unchanged to the image loader as the avatar address.
     */
    private String headImg;
    private String phone;
    private String profile;
    private String address;
    private String activityText;
    private String distance;
    private String sex;
    private String codeNum;
    private String url;
    private String isAttenion;
    private List<ShopGoodInfo> commodity;
    private LoginTokenInfo token;
    private LoginUserInfo user;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickerName() {
        return nickerName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfile() {
        return profile;
    }

    public String getAddress() {
        return address;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getDistance() {
        return distance;
    }

    public String getSex() {
        return sex;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public String getUrl() {
        return url;
    }

    public String getIsAttenion() {
        return isAttenion;
    }

    public List<ShopGoodInfo> getCommodity() {
        return commodity;
    }

    public LoginTokenInfo getToken() {
        return token;
    }

    public LoginUserInfo getUser() {
        return user;
    }
}
