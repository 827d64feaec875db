/*
 * Runs the first registration step on the password reset layout. It requests a code for the phone,
 * then checks the typed code against the received one and that both passwords match. It then
 * stores phone, password and code in MyApplication.userInfo and opens RegisterSecondActivity. It
 * declares its own private copies of the code, response and phone fields, plus its own onClick and
 * sendCode, so clicks on this screen never reach the parent's versions.
 */
package com.solroto.wutongshu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.CodeUtil;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.RegexUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterFirstActivity extends ForgetActivity {
	public static RegisterFirstActivity registerFirstActivity;
	private String codeFrag;
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;
	private String phoneText;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// After super.onCreate has set the parent's labels, initView runs again with the same
		// layout and settingNotice replaces those labels with the registration ones.
		initView(R.layout.act_forget, true, false);
		registerFirstActivity = (RegisterFirstActivity) context;
		settingNotice("密码", "确认密码", "下一步");
		MyApplication.getUserInfoFromSp();
	}
	
	@Override
	void settingContent() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_forget_getcode:
			phoneText = phone.getText().toString().trim();
			if (RegexUtil.checkCellphone(phoneText)) {
				CodeUtil.startCodePlay();
				sendCode(phoneText);
			} else {
				ToastUtil.showToast(context, "手机号输入不正确");
			}
			break;
		case R.id.act_forget_complete:
			String pswText = newpsw.getText().toString().trim();
			String confirmpswText = confirmpsw.getText().toString().trim();
			String codeText = code.getText().toString().trim();
				// Before any code response codeFrag is null, so every typed code, empty or not,
				// fails this match and shows the code message.
				if(codeText.equals(codeFrag)){
					if(pswText.equals(confirmpswText)){
						MyApplication.userInfo.setUserPhone(phoneText);
						MyApplication.userInfo.setPsw(pswText);
						MyApplication.userInfo.setRegisterCode(codeText);
						// The values are saved through keepUser before the next screen starts;
						// nothing is sent to the server in this step.
						MyApplication.keepUser();
						
						RegisterSecondActivity.startIntent(context);
					} else {
						ToastUtil.showToast(context, "密码输入不一致");
					}
				} else {
					ToastUtil.showToast(context, "验证码输入不正确");
				}
			break;
		case R.id.layout_title_back:
			finish();
			break;
		}
	}
	

	private void sendCode(final String phoneText) {
		// Unlike the parent, a network failure shows a message through
		// RegisterFirstCodeErrorListener. The parameters are only the phone plus whatever
		// MyApplication.postKey adds.
		MyStringRequest request = new MyStringRequest(Method.POST, URLContant.getCode, new RegisterFirstCodeListener(), new RegisterFirstCodeErrorListener()){
			@Override
			protected Map<String,String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("phone", phoneText);
				MyApplication.postKey(params);
				return params;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}
	
	class RegisterFirstCodeErrorListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			ToastUtil.showToast(context, "网络连接失败");
		}
		
	}
	
	class RegisterFirstCodeListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();
			codeInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
	    	if(codeInfo != null){
	    		MyApplication.keepPrivateKey(codeInfo);
	    		// Code 0 stores the received code and code 1 shows the server's error; any other
	    		// code is ignored without a message.
	    		switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					codeResponseInfo = codeInfo.getResponse();
					if(codeResponseInfo != null){
						codeFrag = codeResponseInfo.getCodeNum();
					}
					break;
				case 1:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
	    	}
		}
	}
	
	public static void startIntent(Context context){
		Intent intent = new Intent(context, RegisterFirstActivity.class);
		context.startActivity(intent);
	}
}
