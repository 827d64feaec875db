/*
 * Report screen: the user writes a complaint about the shop user whose id arrived in the
 * "shopUserId" extra, and the title bar's right button submits it. sendReport queues a Volley POST
 * whose parameters, text, shopUserId and token, are built at send time. ReportListener parses the
 * reply and closes the screen only when the code is 0.
 */
package com.solroto.wutongshu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.R;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseActivity {

	private EditText wordbox;
	private String shopUserId = "";
	private CodeInfo codeInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.act_report, true, true);
		settingTitle("举报");
		getIntentFrom();
		settingContent();
	}

	private void getIntentFrom() {
		// getStringExtra returns null when the screen was started without the extra.
		shopUserId = getIntent().getStringExtra("shopUserId");
	}

	@Override
	void initContentView() {
		wordbox = (EditText) findViewById(R.id.act_report_wordbox);
	}

	@Override
	void settingContent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_right:
			String wordboxText = wordbox.getText().toString().trim();
			// The length check applies to the trimmed text, so "abc" or five spaces are rejected
			// and nothing is sent.
			if (wordboxText.length() < 5) {
				ToastUtil.showToast(context, "内容过少，无法提交");
				break;
			}
			sendReport(wordboxText);
			break;
		case R.id.layout_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void sendReport(final String wordboxText) {
		MyStringRequest stringRequest = new MyStringRequest(Method.POST,
				URLContant.report,
				new ReportListener(),
				new MyStringRequest.MyVolleyErrorListener(context)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("text", wordboxText);
				map.put("shopUserId", shopUserId);
				map.put("token", MyApplication.userInfo.getToken());
				MyApplication.postKey(map);
				return map;
			}
		};
		MyApplication.getHttpRequestQueue().add(stringRequest);
	}

	class ReportListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();
			// Unicode escapes are decoded before parsing; keepPrivateKey runs for every parsed
			// reply, and any code other than 0 shows the server's message and keeps the text for
			// another try.
			codeInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response),
					CodeInfo.class);
			if (codeInfo != null) {
				MyApplication.keepPrivateKey(codeInfo);
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					ToastUtil.showToast(context, "提交成功");
					finish();
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}

	}

	/**
	 * Puts the reported shop user's id in the "shopUserId" extra that getIntentFrom reads.
	 */
	public static void startIntent(Context context, String shopUserId) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra("shopUserId", shopUserId);
		context.startActivity(intent);
	}
}
