// Stand-in for the chat demo's helper (it can't be had here): the chat id, password and contacts
// of the logged-in user, kept in memory.
package com.easemob.chatuidemo.constant;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList = new HashMap<String, User>();
	private String hxId;
	private String password;

	public void onInit(Context context) {
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void logout(EMCallBack callBack) {
		EMChatManager.getInstance().logout();
		hxId = null;
		password = null;
		if (callBack != null) {
			callBack.onSuccess();
		}
	}
}
