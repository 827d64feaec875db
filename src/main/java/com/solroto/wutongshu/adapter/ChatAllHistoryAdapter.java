/*
 * Fills each row of the recent-conversation list from one EMConversation. getView looks the
 * conversation's user name up in the server profile list with peerOf. It shows the nickname and
 * avatar of a match, or the bare account otherwise, and then writes the text and time of the last
 * message. The profile list is kept as the constructor's reference and read on every getView, so
 * changes to that list show at the next redraw.
 */
package com.solroto.wutongshu.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.bean.CodeResponseInfo;

import java.util.List;

/**
 * 最近的会话：对方的昵称和头像（按账号从服务器返回的资料中找，找不到时显示账号）、最后一条消息及其时间
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	/**
	 * Server profiles searched for each row; this class never writes to the list.
	 */
	private List<CodeResponseInfo> codeResponseInfos;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects,
			List<CodeResponseInfo> codeResponseInfos) {
		super(context, textViewResourceId, objects);
		this.codeResponseInfos = codeResponseInfos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a non-null convertView is reused, so the text fields below are
		// rewritten for the position being shown.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_history, parent, false);
		}
		EMConversation conversation = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.item_chat_history_name);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.item_chat_history_avatar);
		// Linear search per row: with n conversations and m profiles, a full redraw costs up to
		// n×m equals calls.
		CodeResponseInfo peer = peerOf(codeResponseInfos, conversation.getUserName());
		if (peer != null) {
			name.setText(peer.getNickerName());
			MyApplication.loader.displayImage(peer.getHeadImg(), avatar, MyApplication.options);
		} else {
			name.setText(conversation.getUserName());
		}
		// The time is the message's millisecond timestamp formatted as month-day hour:minute, for
		// example 03-07 14:05.
		EMMessage last = conversation.getLastMessage();
		((TextView) convertView.findViewById(R.id.item_chat_history_message)).setText(last.getText());
		((TextView) convertView.findViewById(R.id.item_chat_history_time))
				.setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
		return convertView;
	}

	/** 服务器返回的资料中该账号的一条，没有则为null */
	public static CodeResponseInfo peerOf(List<CodeResponseInfo> peers, String account) {
		// The first match wins, so duplicate accounts resolve to the earliest entry, and an empty
		// list or no match gives null. account is the receiver of equals, so it must not be null;
		// a profile with a null account simply never matches.
		for (CodeResponseInfo peer : peers) {
			if (account.equals(peer.getAccount())) {
				return peer;
			}
		}
		return null;
	}
}
