/*
 * Password-change screen: the confirm button reads and trims three fields, rejects the input if
 * any is empty or if new and confirm differ, and otherwise posts the old and new passwords with
 * the stored token through the shared Volley queue. On response code 0 the listener clears the
 * stored profile and persists it. It then closes this screen and the main screen and reopens the
 * main screen on the mine tab so the user logs in again. Any other code shows the server's error
 * message.
 */
package com.solroto.wutongshu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.constant.TabConstant;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.RegexUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码页面
 * @ClassName: ChangePswActivity
 */
public class ChangePswActivity extends BaseActivity {

	/** 旧密码 */
	private EditText oldpsw;
	/** 新密码 */
	private EditText newpsw;
	/** 确认密码 */
	private EditText confirmpsw;
	/** 确认 */
	private TextView complete;
	/**
	 * The three text fields hold the trimmed input captured on click, so getParams, which Volley
	 * calls later, sends those values.
	 */
	private CodeInfo codeInfo;
	private String oldpswText;
	private String newpswText;
	private String confirmpswText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// true shows the back button, false hides the right title view.
		initView(R.layout.act_changepsw, true, false);
	}
	@Override
	void initContentView() {
		oldpsw = (EditText) findViewById(R.id.act_changepsw_oldpsw);
		newpsw = (EditText) findViewById(R.id.act_changepsw_newpsw);
		confirmpsw = (EditText) findViewById(R.id.act_changepsw_confirmpsw);
		complete = (TextView) findViewById(R.id.act_changepsw_complete);
		complete.setOnClickListener(this);
	}
	@Override
	void settingContent() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			finish();
			break;
		case R.id.act_changepsw_complete:
			// Trimming means input made only of spaces counts as empty in the check below.
			oldpswText = oldpsw.getText().toString().trim();
			newpswText = newpsw.getText().toString().trim();
			confirmpswText = confirmpsw.getText().toString().trim();
			if (RegexUtil.isEmpty(oldpswText, newpswText,confirmpswText)) {
				ToastUtil.showToast(context, "请输入完整内容");
				return;
			}
			if (newpswText.equals(confirmpswText)) {
				//发送修改密码请求
				sendChangePsw();
			}else{
				ToastUtil.showToast(context, "密码输入不一致");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 发送修改密码请求
	 */
	private void sendChangePsw(){
		MyStringRequest request=new MyStringRequest(Request.Method.POST, URLContant.changepsw, new ChangePswListener(), null){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("oldPassword", oldpswText);
				map.put("newPassword", newpswText);
				// getParams runs when Volley builds the request body, reading the token saved at
				// that moment.
				map.put("token", MyApplication.userInfo.getToken());
				MyApplication.postKey(map);
				return map;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}
	public static void startIntent(Context context){
		Intent intent = new Intent(context,ChangePswActivity.class);
		context.startActivity(intent);
	}
	class ChangePswListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			System.out.println("changepsw   " + JsonUniCodeUtil.decodeUnicode(response));
			// Unicode escapes are decoded before Gson parses the body.
			codeInfo = new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
			if (codeInfo != null) {
				// The privateKey is saved before the code is checked, so a failed change still
				// updates it.
				MyApplication.keepPrivateKey(codeInfo);
				// code must be a numeric string; Integer.parseInt throws NumberFormatException
				// otherwise.
				switch (Integer.parseInt(codeInfo.getCode())) {
				case 0:
					// Clears the login and profile fields but not privateKey, so the next request
					// still sends the current key.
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
					finish();
					// Depends on the static MainActivity.mainActivity being non-null when this
					// runs.
					MainActivity.mainActivity.finish();
					MainActivity.startIntent(context,TabConstant.TAB_MINE,false);
					ToastUtil.showToast(context, "修改密码成功，请重新登录");
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
	}
}
