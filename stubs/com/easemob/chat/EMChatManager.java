// Stand-in for the chat SDK (it can't be had here): an in-process chat service that keeps every
// user's conversations in memory and delivers a message to both its sender and its receiver.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void login(String userName, String password, EMCallBack callBack) {
		if (userName == null || userName.isEmpty()) {
			if (callBack != null) {
				callBack.onError(1, "user name is empty");
			}
			return;
		}
		currentUser = userName;
		if (callBack != null) {
			callBack.onSuccess();
		}
	}

	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** The logged-in user's conversations by peer; empty when nobody is logged in. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return currentUser == null ? new Hashtable<String, EMConversation>() : conversationsOf(currentUser);
	}

	/** The logged-in user's conversation with the peer. */
	public synchronized EMConversation getConversation(String peer) {
		return conversation(currentUser, peer);
	}

	public synchronized void sendMessage(EMMessage message) {
		conversation(message.getFrom(), message.getTo()).getAllMessages().add(message);
		conversation(message.getTo(), message.getFrom()).getAllMessages().add(message);
	}

	private Hashtable<String, EMConversation> conversationsOf(String user) {
		Hashtable<String, EMConversation> conversations = conversationsByUser.get(user);
		if (conversations == null) {
			conversations = new Hashtable<String, EMConversation>();
			conversationsByUser.put(user, conversations);
		}
		return conversations;
	}

	private EMConversation conversation(String user, String peer) {
		Hashtable<String, EMConversation> conversations = conversationsOf(user);
		EMConversation conversation = conversations.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer);
			conversations.put(peer, conversation);
		}
		return conversation;
	}
}
