// Stand-in for the chat SDK's helper (it can't be had here): the single helper the app creates,
// its login state, and a notifier that has no notifications to clear.
package com.easemob.applib.controller;

import com.easemob.chat.EMChatManager;

public class HXSDKHelper {
	private static HXSDKHelper me;
	private final Notifier notifier = new Notifier();

	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public static class Notifier {
		/** The stand-in shows no notifications, so there is nothing to clear. */
		public void reset() {
		}
	}
}
