/*
 * Lists the user's recent chat conversations, newest first, with profile data for each peer
 * fetched from the server. On each resume it resets the IM notifier and calls settingContent. That
 * method loads conversations from the IM SDK, joins the peers' user names into a comma-separated
 * account string and posts it to URLContant.chat. NewsFragListener then builds
 * ChatAllHistoryAdapter from both the conversation list and the returned peer list. Tapping a row
 * looks up that peer's data, saves its head image into userInfo and opens ChatActivity.
 */
package com.solroto.wutongshu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.constant.DemoHXSDKHelper;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.adapter.ChatAllHistoryAdapter;
import com.solroto.wutongshu.adapter.FragAttentionAdapter;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.bean.TabInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.ChatOperation;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 消息界面
 *
 */
public class NewsFragment extends BaseFragment{
	private ListView lv;
	private static NewsFragment newsFragment;
	private ChatAllHistoryAdapter adapter;
	
	/**
	 * The same list instance is cleared and refilled on each refresh and is also handed to the
	 * adapter.
	 */
	private List<EMConversation> conversationList=new ArrayList<>();
	private TextView empty;
	/**
	 * Comma-joined user names of the listed conversations; for example, peers a, b and c give
	 * "a,b,c".
	 */
	private String account="";
	
	private TabInfo tabInfo;
	private List<CodeResponseInfo> codeResponseInfos;
	private FragAttentionAdapter fragAttentionAdapter;

	public static NewsFragment newInstance(){
		return newsFragment!=null?newsFragment:new NewsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=getActivity();
		initView(inflater, container, R.layout.frag_news);
		settingTitle(false, false, "消息");
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		HXSDKHelper.getInstance().getNotifier().reset();
		settingContent();
	}

	@Override
	void initContentView(View view) {
		lv=(ListView)view.findViewById(R.id.frag_news_lv);
		empty=(TextView)view.findViewById(R.id.frag_news_empty);
		lv.setOnItemClickListener(this);
	}

	@Override
	void settingContent() {
		// Reset first so that names from the previous refresh are not appended again.
		account="";
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		// The server request is made only when at least one conversation exists; otherwise only
		// the empty-state text is shown.
		if(conversationList.size()!=0){
			lv.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			for (int i = 0; i < conversationList.size(); i++) {
				if(i!=conversationList.size()-1){
					account+=conversationList.get(i).getUserName()+",";
				}else{
					account+=conversationList.get(i).getUserName();
				}
			}
			sendChatList();
		}else{
			lv.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
	}
	
	private void sendChatList(){
		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				URLContant.chat, new NewsFragListener(), null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("account", account);
				System.out.println("account1     "+account);
				map.put("token", MyApplication.userInfo.getToken());
				MyApplication.postKey(map);
				return map;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}
	
	/**
	 * Parses the reply into TabInfo and stores its key. On code 0 with a non-null peer list it
	 * replaces the adapter; a null list leaves the previous adapter in place, and other codes only
	 * show the error message.
	 */
	class NewsFragListener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			System.out.println("chatlist     "+JsonUniCodeUtil.decodeUnicode(response));
			tabInfo=new Gson().fromJson(
					JsonUniCodeUtil.decodeUnicode(response),TabInfo.class);
			if(tabInfo!=null){
				MyApplication.keepPrivateKey(tabInfo);
				switch (Integer.valueOf(tabInfo.getCode())) {
				case 0:
					codeResponseInfos=tabInfo.getResponse();
					int responseSize=codeResponseInfos!=null?codeResponseInfos.size():0;
					System.out.println("codeResponseInfos  "+responseSize);
					System.out.println("size1    "+conversationList.size()+"      "+responseSize);
					if(codeResponseInfos!=null){
						System.out.println("size2    "+conversationList.size()+"      "+codeResponseInfos.size());
						adapter=new ChatAllHistoryAdapter(context, 1, conversationList, codeResponseInfos);
						lv.setAdapter(adapter);
					}
					break;
				default:
					ToastUtil.showToast(context, tabInfo.getErrorMessage());
					break;
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used as an index into conversationList, and the peer is matched by user
		// name; when no peer data matches, the click does nothing.
		String userName = conversationList.get((int)id).getUserName();
		CodeResponseInfo peer = ChatAllHistoryAdapter.peerOf(codeResponseInfos, userName);
		if (peer == null) {
			return;
		}
		// The peer's head image and the peer object are stored on MyApplication before
		// ChatActivity starts.
		MyApplication.userInfo.setTochatUrl(peer.getHeadImg());
		MyApplication.keepUser();
		MyApplication.intentResponseInfo=peer;
		startActivity(new Intent(context, ChatActivity.class).putExtra("userId", userName)
				.putExtra("tochatName",peer.getNickerName()));
	}

	/**
	 * 获取最近聊天的用户
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		if(!DemoHXSDKHelper.getInstance().isLogined()) ChatOperation.getInstance().loginIM(context, MyApplication.userInfo.getUserPhone(), "YOUR_IM_PASSWORD", null, null);
		// Every conversation the SDK holds, including those with strangers, is read once the IM
		// login check above has run.
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		System.out.println("sdffffffffffffffffffffffffff"+conversations);
		// 过滤掉messages size为0的conversation
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// The SDK's Hashtable is locked while its values are iterated.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Conversations with no messages, and chat rooms, are dropped; each remaining
				// conversation is paired with its last message time for sorting.
				if (conversation.getAllMessages().size() != 0 && conversation.getType() != EMConversation.EMConversationType.ChatRoom){
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// If sorting throws, the error is printed and the list keeps the Hashtable's iteration
		// order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts by last message time, newest first: times 100 and 200 compare as 1, so 200 comes
		// first. The equality test uses longValue because == on two Long objects compares
		// references.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				if (con1.first.longValue() == con2.first.longValue()) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}
	
}
