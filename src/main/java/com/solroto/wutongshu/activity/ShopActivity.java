/*
 * Shows one shop's goods and lets the user chat with, follow, unfollow or report it. The shop is
 * the one held in the shared MyApplication.intentResponseInfo, which must hold it before this
 * screen opens, because the title, every request and the chat and report handlers read it.
 * settingContent posts the shop-info request, and ShopListener pairs the returned goods into
 * two-per-row items for ShopAdapter and sets the follow label. The isAttention flag picks whether
 * a follow click sends the follow or the unfollow request, and only a success code in their
 * listeners flips it. Actions that need login test for an empty token and send the user to the
 * main screen's mine tab instead.
 */
package com.solroto.wutongshu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.R;
import com.solroto.wutongshu.adapter.ShopAdapter;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.bean.ShopGoodInfo;
import com.solroto.wutongshu.bean.ShopInfo;
import com.solroto.wutongshu.bean.TabInfo;
import com.solroto.wutongshu.constant.TabConstant;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity {

	private ListView lv;
	private ShopAdapter adapter;
	/**
	 * These are the rows handed to ShopAdapter; each ShopInfo holds the name and image of a left
	 * and a right item, and rows are only ever appended.
	 */
	private List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
	private LinearLayout imagetextLinear;
	private View imagetextView;
	private TextView chat;
	private TextView attention;
	private TextView report;
	/**
	 * Follow state from the last shop-info or follow reply; it is false until one arrives, so a
	 * click before then sends a follow request.
	 */
	private boolean isAttention;
	private List<ShopGoodInfo> shopGoodInfos;
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;
	private boolean progressShow;
	private String currentUsername;
	private String currentPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.act_shop, true, false);
		if(MyApplication.intentResponseInfo!=null){
			settingTitle(MyApplication.intentResponseInfo.getNickerName());
		}
		settingContent();
	}

	@Override
	void initContentView() {
		lv = (ListView) findViewById(R.id.act_shop_lv);
		imagetextLinear = (LinearLayout) findViewById(R.id.act_shop_imagetext_linear);
		chat = (TextView) findViewById(R.id.act_shop_chat);
		attention = (TextView) findViewById(R.id.act_shop_attention);
		report = (TextView) findViewById(R.id.act_shop_report);
		chat.setOnClickListener(this);
		attention.setOnClickListener(this);
		report.setOnClickListener(this);
	}

	@Override
	void settingContent() {
		MyStringRequest request = new MyStringRequest(Method.POST, URLContant.shopInfo, new ShopListener(), null) {
			@Override 
			protected Map<String, String> getParams() throws AuthFailureError { 
				Map<String, String> map = new HashMap<String, String>();
				// getParams runs when Volley builds the body, so intentResponseInfo must still be
				// set at send time, not only when the request is created.
				map.put("shopUserId", MyApplication.intentResponseInfo.getId());
				MyApplication.postKey(map);
				return map; 
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}

	// 每两个商品组成一行
	private void initShopInfo(List<ShopGoodInfo> shopGoodInfos) {
		// Steps two goods at a time. With 5 goods, i takes 0, 2 and 4, giving 3 rows: (0,1), (2,3)
		// and (4, empty).
		for(int i=0;i<shopGoodInfos.size();i+=2){
			// 单数时最后一个商品独占一行
			ShopGoodInfo right = i+1<shopGoodInfos.size()?shopGoodInfos.get(i+1):new ShopGoodInfo();
			// When no partner exists, the right side comes from a freshly constructed
			// ShopGoodInfo, so its name and image are whatever that class holds by default.
			ShopInfo shopInfo = new ShopInfo(shopGoodInfos.get(i).getName(), right.getName(), shopGoodInfos.get(i).getImgUrl(), right.getImgUrl());
			shopInfos.add(shopInfo);
		}
	}

	class ShopListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			System.out.println("shopinfo    "+JsonUniCodeUtil.decodeUnicode(response));
			codeInfo = new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
			if(codeInfo!=null){
				MyApplication.keepPrivateKey(codeInfo);
				// The code arrives as a string and is parsed to an int: 0 means success, 1 shows
				// the server's message, and any other value is ignored.
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					//更新数据
					codeResponseInfo = codeInfo.getResponse();
					if(codeResponseInfo!=null){
						shopGoodInfos = codeResponseInfo.getCommodity();
						if(shopGoodInfos!=null){
							initShopInfo(shopGoodInfos);
							adapter = new ShopAdapter(context, MyApplication.intentResponseInfo, shopInfos);
							lv.setAdapter(adapter);
							// Only the literal "false" means not followed; any other value,
							// including "true", is taken as followed. The label is set only when a
							// goods list is present.
							if(codeResponseInfo.getIsAttenion().equals("false")){//未关注
								attention.setText("关注");
								isAttention=false;
							}else{//已关注
								attention.setText("已关注");
								isAttention=true;
							}
						}
					}
					break;
				case 1:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			finish();
			break;
		case R.id.act_shop_chat:
			// An empty token means not logged in, so this screen and the main screen close and the
			// main screen reopens on the mine tab.
			if(TextUtils.isEmpty(MyApplication.userInfo.getToken())){
				finish();
				MainActivity.mainActivity.finish();
				MainActivity.startIntent(context, TabConstant.TAB_MINE, false);
			}else{
				// Compares the user's phone with the shop's account to refuse chatting with
				// oneself.
				if(MyApplication.intentResponseInfo!=null&&MyApplication.userInfo.getUserPhone().equals(MyApplication.intentResponseInfo.getAccount())){
					ToastUtil.showToast(context, "不能跟自己聊天");
				}else{
					if(MyApplication.intentResponseInfo!=null){
						// ChatActivity receives the shop's account as userId and its nickname
						// under tochatName.
						startActivity(new Intent(context,ChatActivity.class).putExtra("userId", MyApplication.intentResponseInfo.getAccount()).
								putExtra("tochatName", MyApplication.intentResponseInfo.getNickerName()));
					}
				}
			}
			break;
		case R.id.act_shop_attention:
			if(TextUtils.isEmpty(MyApplication.userInfo.getToken())){
				finish();
				MainActivity.mainActivity.finish();
				MainActivity.startIntent(context, TabConstant.TAB_MINE, false);
			}else{
				// The current flag picks the opposite action, so a click on a followed shop
				// unfollows it.
				if(isAttention){
					sendCancelAttention();
				}else{
					sendAttention();
				}
			}
			break;
		case R.id.act_shop_report:
			if(TextUtils.isEmpty(MyApplication.userInfo.getToken())){
				finish();
				MainActivity.mainActivity.finish();
				MainActivity.startIntent(context, TabConstant.TAB_MINE, false);
				ToastUtil.showToast(context, "登录之后才能举报");
			}else{
				// Passes the shop's id so the report refers to this shop.
				ReportActivity.startIntent(context,MyApplication.intentResponseInfo.getId());
			}
			break;
		}
	}

	

	class ShopChatListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			System.out.println("chat    "+JsonUniCodeUtil.decodeUnicode(response));
			Gson gson = new Gson();
			TabInfo tabInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response), TabInfo.class);
			if(tabInfo!=null) {
				MyApplication.keepPrivateKey(tabInfo);
				switch (Integer.valueOf(tabInfo.getCode())) {
				case 0:
					List<CodeResponseInfo> codeResponseInfos = tabInfo.getResponse();
					if(codeResponseInfos!=null){
						// On success only the first entry's head image is kept; it is stored as
						// tochatUrl and saved with keepUser.
						MyApplication.userInfo.setTochatUrl(codeResponseInfos.get(0).getHeadImg());
						MyApplication.keepUser();
					}
					break;
				default:
					ToastUtil.showToast(context, tabInfo.getErrorMessage());
					break;
				}
			}
		}
	}
	
	//取消关注
	class ShopCancelAttentionListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			System.out.println("attention    "+JsonUniCodeUtil.decodeUnicode(response));
			CodeInfo codeInfo = new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
			if(codeInfo!=null) {
				MyApplication.keepPrivateKey(codeInfo);
				// On code 0 the label and flag switch to not followed; any other code shows the
				// server message and leaves both unchanged, so the next click retries the
				// unfollow.
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					ToastUtil.showToast(context, "已取消关注");
					attention.setText("关注");
					isAttention=false;
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
	}
	
	//关注
	class ShopAttentionListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			System.out.println("attention    "+JsonUniCodeUtil.decodeUnicode(response));
			CodeInfo codeInfo = new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
			if(codeInfo!=null) {
				MyApplication.keepPrivateKey(codeInfo);
				// Mirrors the unfollow handler: code 0 switches to followed, and other codes show
				// the error and keep the flag.
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					ToastUtil.showToast(context, "关注成功");
					attention.setText("已关注");
					isAttention=true;
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
	}

	private void sendChat() {
			MyStringRequest request = new MyStringRequest(Method.POST, URLContant.chat, new ShopChatListener(), null) {
				@Override 
				protected Map<String, String> getParams() throws AuthFailureError { 
					Map<String, String> map = new HashMap<String, String>();
					// This request names the peer by the shop's phone, while the chat button uses
					// its account.
					map.put("account", MyApplication.intentResponseInfo.getPhone());
					map.put("token", MyApplication.userInfo.getToken());
					MyApplication.postKey(map);
					return map; 
				}
			};
			MyApplication.getHttpRequestQueue().add(request);
	}

	private void sendCancelAttention() {
		MyStringRequest request = new MyStringRequest(Method.POST, URLContant.attentionCancel, new ShopCancelAttentionListener(), null) {
			@Override 
			protected Map<String, String> getParams() throws AuthFailureError { 
				Map<String, String> map = new HashMap<String, String>();
				map.put("shopUserId", MyApplication.intentResponseInfo.getId());
				map.put("token", MyApplication.userInfo.getToken());
				MyApplication.postKey(map);
				return map; 
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}
	
	private void sendAttention() {
		MyStringRequest request = new MyStringRequest(Method.POST, URLContant.attention, new ShopAttentionListener(), null) {
			@Override 
			protected Map<String, String> getParams() throws AuthFailureError { 
				Map<String, String> map = new HashMap<String, String>();
				map.put("shopUserId", MyApplication.intentResponseInfo.getId());
				map.put("token", MyApplication.userInfo.getToken());
				MyApplication.postKey(map);
				return map; 
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}

	/**
	 * Opens the screen with no extras; the shop to show comes from
	 * MyApplication.intentResponseInfo.
	 */
	public static void startIntent(Context context) {
		Intent intent = new Intent(context, ShopActivity.class);
		context.startActivity(intent);
	}

}
