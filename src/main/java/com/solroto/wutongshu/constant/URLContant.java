/*
 * Builds the server endpoint addresses as strings, each one the base address followed by a fixed
 * path. The base comes from the app.server system property when it is set, and otherwise from the
 * default shown.
 */
package com.solroto.wutongshu.constant;

public class URLContant {
    /**
     * Read once, when the class loads, and every constant below is computed from it then, so
     * setting the property later changes none of them. The base ends in a slash so each path can
     * be appended without adding one.
     */
    public static final String localHost = System.getProperty("app.server", "http://203.0.113.10:8080/PlaneTree-api/Server/");
    public static final String sendHeadIcon = localHost + "upload/image.ac";
    public static final String login = localHost + "user/Ilogin.ac";
    public static final String register = localHost + "user/Iregist.ac";
    public static final String changepsw = localHost + "user/IupdatePwd.ac";
    public static final String getCode = localHost + "user/IsendCodeByPhone.ac";
    public static final String forgetpsw = localHost + "user/IupdatePwdByPhone.ac";
    public static final String tab_attention = localHost + "attenion/Ilist.ac";
    public static final String tab_arround = localHost + "user/IlistShopUser.ac";
    public static final String shopInfo = localHost + "user/IlistCommodity.ac";
    public static final String attention = localHost + "attenion/Iadd.ac";
    public static final String attentionCancel = localHost + "attenion/Idel.ac";
    public static final String report = localHost + "user/Ifeedback.ac";
    public static final String chat = localHost + "user/getInfoByAccount.ac";
    public static final String changeUserInfo = localHost + "user/IupdateUserInfo.ac";
    public static final String getVersion = localHost + "version/get.ac";
}
