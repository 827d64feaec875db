/*
 * Runs the password reset screen: a valid phone number requests a verification code, the code from
 * the server is kept, and on completion the typed code, new password and phone are posted to the
 * reset endpoint. onClick drives both steps. The code listener fills codeFrag, which the
 * completion step compares against, so completion can only succeed after a code response has
 * arrived.
 */
package com.solroto.wutongshu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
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

public class ForgetActivity extends BaseActivity {
	protected EditText phone; 
	protected EditText code; 
	protected EditText newpsw; 
	protected EditText confirmpsw; 
	
	private String phoneText; 
	private String codeText; 
	private String newpswText; 
	private String confirmpswText; 
	/**
	 * Taken from the last successful code response. It stays null until one arrives, so any typed
	 * code fails the match before then.
	 */
	private String codeFrag;
	
	protected TextView newpswNotice; 
	protected TextView confirmpswNotice; 
	/**
	 * Static, so every instance of this class or its subclass shares these two references, and the
	 * latest call to initContentView decides which views they point at.
	 */
	public static TextView getcode; 
	public static TextView complete; 
	
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView(R.layout.act_forget, true, false);
		settingNotice("新密码", "确认新密码", "完成");
	}
	
	/**
	 * Sets the labels for the two password rows and the finishing button. It writes to views
	 * assigned in initContentView, so calling it before they are looked up hits null fields.
	 */
	protected void settingNotice(String newpswNotice, String confirmpswNotice, String complete){
		this.newpswNotice.setText(newpswNotice);
		this.confirmpswNotice.setText(confirmpswNotice);
		this.complete.setText(complete);
	}

	@Override
	void initContentView() {
		phone = (EditText) findViewById(R.id.act_forget_phone);
		code = (EditText) findViewById(R.id.act_forget_code);
		newpsw = (EditText) findViewById(R.id.act_forget_newpsw);
		confirmpsw = (EditText) findViewById(R.id.act_forget_confirmpsw);
		
		newpswNotice = (TextView) findViewById(R.id.act_forget_newpsw_notice);
		confirmpswNotice = (TextView) findViewById(R.id.act_forget_confirmpsw_notice);
		getcode = (TextView) findViewById(R.id.act_forget_getcode);
		complete = (TextView) findViewById(R.id.act_forget_complete);
		
		getcode.setOnClickListener(this);
		complete.setOnClickListener(this);
	}

	@Override
	void settingContent() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_forget_getcode:
			phoneText = phone.getText().toString().trim();
			// Only a number accepted by RegexUtil.checkCellphone starts CodeUtil's play and the
			// code request; otherwise nothing is sent.
			if (RegexUtil.checkCellphone(phoneText)) {
				CodeUtil.startCodePlay();
				sendCode();
			} else {
				ToastUtil.showToast(context, "手机号输入不正确");
			}
			break;
		case R.id.act_forget_complete:
			codeText = code.getText().toString().trim();
			newpswText = newpsw.getText().toString().trim();
			confirmpswText = confirmpsw.getText().toString().trim();
			
			// Blank input is caught before the code comparison, so it gets its own message rather
			// than the code mismatch one.
			if(RegexUtil.isEmpty(codeText, newpswText, confirmpswText)){
				ToastUtil.showToast(context, "输入内容不能为空");
				return;
			}
			
			// codeFrag is the verification code returned by the server
			if(codeText.equals(codeFrag)){
				if(newpswText.equals(confirmpswText)){
					sendFroget();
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
	

	private void sendFroget() {
		MyStringRequest request = new MyStringRequest(Method.POST, URLContant.forgetpsw, new ForgetListener(), null){
			@Override
			protected Map<String,String> getParams() throws AuthFailureError {
				// getParams reads the activity fields when the queue builds the body, so it sends
				// the values stored by the latest clicks, including phoneText from the last code
				// request.
				Map<String, String> params = new HashMap<>();
				params.put("codeNum", codeText);
				params.put("newPassword", newpswText);
				params.put("account", phoneText);
				MyApplication.postKey(params);
				return params;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}
	
	class ForgetListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			// The response goes through JsonUniCodeUtil.decodeUnicode before Gson maps it to
			// CodeInfo, and keepPrivateKey is handed every parsed response, successful or not.
			codeInfo = new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
	    	if(codeInfo != null){
	    		MyApplication.keepPrivateKey(codeInfo);
	    		// Code 0 closes the screen only when a response body is present; any other code
	    		// shows the server's error message. A code that is not a decimal integer makes
	    		// Integer.valueOf throw.
	    		switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					codeResponseInfo = codeInfo.getResponse();
					if(codeResponseInfo != null){
						ToastUtil.showToast(context, "设置成功，请登录");
						finish();
					}
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
	    	}
		}
	}
	

	private void sendCode() {
		MyStringRequest request = new MyStringRequest(Method.POST, URLContant.getCode, new ForgetCodeListener(), null){
			@Override
			protected Map<String,String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("phone", phoneText);
				// driveType is always "1", and a null private key is sent as an empty string so
				// the map never holds null.
				params.put("driveType", String.valueOf(1));
				if(MyApplication.userInfo.getPrivateKey() == null){
					params.put("privateKey", "");
				} else{
					params.put("privateKey", MyApplication.userInfo.getPrivateKey());
				}
				return params;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}
	
	class ForgetCodeListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();
			codeInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
	    	if(codeInfo != null){
	    		MyApplication.keepPrivateKey(codeInfo);
	    		switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					// Unlike ForgetListener, success here does not finish the screen; it only
					// stores the code for the comparison in onClick.
					codeResponseInfo = codeInfo.getResponse();
					if(codeResponseInfo != null){
						codeFrag = codeResponseInfo.getCodeNum();
					}
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
	    	}
		}
	}
	
	public static void startIntent(Context context){
		Intent intent = new Intent(context, ForgetActivity.class);
		context.startActivity(intent);
	}
	
	public static TextView getGetcode() {
		return getcode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts the shared CodeUtil.second back to 60 after stopping the play, so the next screen
		// that starts it begins from that value.
		CodeUtil.stopCodePlay();
		CodeUtil.second = 60;
	}
}
