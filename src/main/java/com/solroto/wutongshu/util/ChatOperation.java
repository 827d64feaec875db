/*
 * Wraps the chat SDK login. On success it records the user name and password in MyApplication,
 * sets the current nickname when one is given, and then forwards to the optional callback. On
 * error it shows a toast and forwards the error.
 */
package com.solroto.wutongshu.util;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.constant.MyApplication;

/**
 * 聊天服务的登录
 */
public class ChatOperation {

	private static ChatOperation chatOperation;

	private ChatOperation() {
	}

	public static ChatOperation getInstance() {
		if (chatOperation == null) {
			chatOperation = new ChatOperation();
		}
		return chatOperation;
	}

	/**
	 * 登录聊天服务，成功后记下聊天账号和密码
	 * 
	 * @param nick 当前用户的昵称，可为null
	 * @param callBack 登录结果，可为null
	 */
	public void loginIM(final Context context, final String userName, final String password, final String nick,
			final EMCallBack callBack) {
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Credentials are stored before the caller's callback runs, so the callback can
				// rely on them.
				MyApplication.getInstance().setUserName(userName);
				MyApplication.getInstance().setPassword(password);
				// A null nick leaves the previously stored nickname unchanged.
				if (nick != null) {
					MyApplication.currentUserNick = nick;
				}
				if (callBack != null) {
					callBack.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				ToastUtil.showToast(context, "聊天登录失败：" + message);
				if (callBack != null) {
					callBack.onError(code, message);
				}
			}
		});
	}
}
