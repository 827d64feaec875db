/*
 * Logs the given user into chat with the shared password and the nickname from
 * MyApplication.userInfo. No callback is passed, so only ChatOperation's failure toast reports the
 * result.
 */
package com.solroto.wutongshu.util;

import android.app.Activity;

import com.easemob.chatuidemo.constant.MyApplication;

public class HXLoginUtil {

	/** 所有用户共用的聊天密码 */
	public static final String PASSWORD = "YOUR_IM_PASSWORD";

	/**
	 * 以手机号登录聊天服务
	 */
	public static void loginHX(Activity activity, String userName) {
		ChatOperation.getInstance().loginIM(activity, userName, PASSWORD, MyApplication.userInfo.getNickname(), null);
	}
}
