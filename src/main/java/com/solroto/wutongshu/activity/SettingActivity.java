/*
 * Fetches the current version text from the server and shows it, and logs the user out. onCreate
 * posts one version request. Its listener parses the decoded JSON with Gson into nested
 * VersionInfo, response and code-number objects, and null-checks each level before writing the
 * version into the TextView. A logout click blanks the shared MyApplication.userInfo, saves it,
 * closes this screen and the main screen, reopens the main screen on the mine tab, and then logs
 * out of the chat SDK.
 */
package com.solroto.wutongshu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.R;
import com.solroto.wutongshu.bean.VersionCodeNumInfo;
import com.solroto.wutongshu.bean.VersionInfo;
import com.solroto.wutongshu.bean.VersionResponseInfo;
import com.solroto.wutongshu.constant.TabConstant;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

	private LinearLayout logoutLinear;
	private TextView version;
	/**
	 * These hold the last parsed version reply level by level, and each response replaces them.
	 */
	private VersionInfo versionInfo;
	private VersionResponseInfo versionResponseInfo;
	private VersionCodeNumInfo versionCodeNumInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.act_setting, true, false);
		settingContent();
	}
	
	@Override
	void initContentView() {
		version = (TextView) findViewById(R.id.act_setting_version);
		logoutLinear = (LinearLayout) findViewById(R.id.act_setting_logout_linear);
		logoutLinear.setOnClickListener(this);
	}

	@Override
	void settingContent() {
		MyStringRequest request = new MyStringRequest(Method.POST, URLContant.getVersion, new SettingListener(), null) {
			@Override 
			protected Map<String, String> getParams() throws AuthFailureError { 
				Map<String, String> map = new HashMap<String, String>();
				MyApplication.postKey(map);
				return map; 
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}

	class SettingListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			System.out.println("version      "+JsonUniCodeUtil.decodeUnicode(response));
			Gson gson = new Gson();
			versionInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response), VersionInfo.class);
			if(versionInfo!=null){
				// The parsed reply goes to keepPrivateKey before any field is read, as every
				// response handler in these screens does.
				MyApplication.keepPrivateKey(versionInfo);
				versionResponseInfo = versionInfo.getResponse();
				if(versionResponseInfo!=null){
					versionCodeNumInfo = versionResponseInfo.getCodeNum();
					if(versionCodeNumInfo!=null){
						// If any level is missing, the label keeps the text set in the layout.
						version.setText(versionCodeNumInfo.getVersion());
					}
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
		case R.id.act_setting_logout_linear:
			// sendLogout calls finish, but finish only schedules the close, so the chat logout
			// below still runs.
			sendLogout();
			EMChatManager.getInstance().logout();
			break;
		}
	}

	private void sendLogout() {
		// Every profile field is set to an empty string rather than null, so later
		// TextUtils.isEmpty checks on the token treat the user as logged out.
		MyApplication.userInfo.setToken("");
		MyApplication.userInfo.setUserType("");
		MyApplication.userInfo.setSex("");
		MyApplication.userInfo.setAddress("");
		MyApplication.userInfo.setPsw("");
		MyApplication.userInfo.setDescription("");
		MyApplication.userInfo.setUserLan("");
		MyApplication.userInfo.setUserLat("");
		MyApplication.userInfo.setNickname("");
		MyApplication.userInfo.setTelephone("");
		MyApplication.userInfo.setUsericon("");
		MyApplication.userInfo.setUserPhone("");
		MyApplication.userInfo.setActivityText("");
		MyApplication.userInfo.setShopTypeId("");
		MyApplication.userInfo.setTochatUrl("");
		MyApplication.keepUser();
		ToastUtil.showToast(context, "已退出");
		finish();
		// The main screen is reached through its static reference, closed, and started again so it
		// rebuilds on the mine tab with the cleared user.
		MainActivity.mainActivity.finish();
		MainActivity.startIntent(context,TabConstant.TAB_MINE,false);
	}

	public static void startIntent(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}
	
}
