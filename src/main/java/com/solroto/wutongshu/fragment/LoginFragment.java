/*
 * Shows a phone and password login form and logs the user in over HTTP. Tapping login validates
 * the trimmed input into phoneText and pswText, sendLogin posts them through the app-wide Volley
 * queue, and LoginFragListener parses the reply. On success it copies the token and profile into
 * the shared MyApplication.userInfo, persists it, signs in to the chat service and picks the main
 * tab for the user type. The register and forget rows only open other activities.
 */
package com.solroto.wutongshu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.activity.ForgetActivity;
import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.UserTypeActivity;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.bean.LoginTokenInfo;
import com.solroto.wutongshu.bean.LoginUserInfo;
import com.solroto.wutongshu.constant.TabConstant;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.HXLoginUtil;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.RegexUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends Fragment implements View.OnClickListener {

	private static LoginFragment loginFragment;

	/**
	 * Returns the instance held in loginFragment when that field is set; otherwise builds a fresh
	 * fragment, which is not stored in the field.
	 */
	public static LoginFragment newInstance() {
		if (loginFragment != null) {
			return loginFragment;
		} else {
			return new LoginFragment();
		}

	}

	private View view;
	private EditText phone, psw;
	private String phoneText, pswText;
	private TextView login, register, forget;

	private Context context;
	private LoginTokenInfo loginTokenInfo;
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;
	private LoginUserInfo loginUserInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity is kept as context because the response handler later casts it to
		// Activity for the chat login.
		context = getActivity();
		initView(inflater, container);
		return view;
	}

	// 初始化视图
	private void initView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.frag_login, container, false);
		phone = (EditText) view.findViewById(R.id.frag_login_phone);
		psw = (EditText) view.findViewById(R.id.frag_login_psw);
		login = (TextView) view.findViewById(R.id.frag_login_login);
		register = (TextView) view.findViewById(R.id.frag_login_register);
		forget = (TextView) view.findViewById(R.id.frag_login_forget);

		login.setOnClickListener(this);
		register.setOnClickListener(this);
		forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 登陆
		case R.id.frag_login_login:
			// The trimmed values are kept in fields because getParams runs later, when Volley
			// builds the request body, and reads them from there.
			phoneText = phone.getText().toString().trim();
			pswText = psw.getText().toString().trim();
			// The phone is checked first, so a bad phone number with an empty password shows only
			// the phone message.
			if (RegexUtil.checkCellphone(phoneText)) {
				if (TextUtils.isEmpty(pswText)) {
					ToastUtil.showToast(context, "请输入密码");
				} else {
					// 开始post请求
					sendLogin();
				}
			} else {
				ToastUtil.showToast(context, "手机号输入不正确");
			}
			break;

		// 注册
		case R.id.frag_login_register:
			UserTypeActivity.startIntent(context);
			break;

		// 忘记密码
		case R.id.frag_login_forget:
			ForgetActivity.startIntent(context);
			break;

		default:
			break;
		}
	}

	private void sendLogin() {
		// getParams is overridden inline so the POST form body is built from the fields at send
		// time; failures go to MyVolleyErrorListener with this context.
		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				URLContant.login, new LoginFragListener(),
				new MyStringRequest.MyVolleyErrorListener(context)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("account", phoneText);
				map.put("password", pswText);
				// driveType is always sent as "1".
				map.put("driveType", String.valueOf(1));
				// A missing private key is sent as an empty string, so the form map never holds a
				// null value.
				if (MyApplication.userInfo.getPrivateKey() == null) {
					map.put("privateKey", "");
				} else {
					map.put("privateKey", MyApplication.userInfo.getPrivateKey());
				}
				return map;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}

	class LoginFragListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();
			// The response is passed through decodeUnicode before Gson maps it onto CodeInfo.
			codeInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response),
					CodeInfo.class);
			if (codeInfo != null) {
				// The private key is stored from every parsed reply, before the code is checked,
				// so error replies pass through keepPrivateKey as well.
				MyApplication.keepPrivateKey(codeInfo);
				// The code string is parsed as an int; "0" means success, and any other number
				// shows the server's error message.
				switch (Integer.valueOf(codeInfo.getCode())) {

				case 0:
					codeResponseInfo = codeInfo.getResponse();
					// 判断是否能够拿到信息
					if (codeResponseInfo == null) {
						// With no response body, the switch ends without any toast.
						break;
					}

					loginTokenInfo = codeResponseInfo.getToken();
					loginUserInfo = codeResponseInfo.getUser();
					// The token is saved and persisted on its own, even if the user object is
					// missing.
					if (loginTokenInfo != null) {
						MyApplication.userInfo.setToken(loginTokenInfo.getToken());
						MyApplication.keepUser();
					}

					if (loginUserInfo != null) {
						// 保存用户信息
						MyApplication.userInfo.setUserPhone(loginUserInfo.getAccount());
						MyApplication.userInfo.setNickname(loginUserInfo.getNickerName());
						MyApplication.userInfo.setUserType(loginUserInfo.getType());
						MyApplication.userInfo.setSex(loginUserInfo.getSex());
						MyApplication.userInfo.setAddress(loginUserInfo.getAddress());
						MyApplication.userInfo.setUsericon(loginUserInfo.getHeadImg());
						MyApplication.userInfo.setDescription(loginUserInfo.getProfile());
						MyApplication.userInfo.setShopTypeId(loginUserInfo.getShopTypeId());
						MyApplication.userInfo.setTelephone(loginUserInfo.getPhone());
						// activityText is only replaced when the server sends a non-empty value;
						// otherwise the earlier stored text stays.
						if (!TextUtils.isEmpty(loginUserInfo.getActivityText())) {
							MyApplication.userInfo.setActivityText(loginUserInfo
									.getActivityText());
						}
						// Persisted a second time so the profile fields join the token already
						// saved.
						MyApplication.keepUser();
						// 登录环信
						HXLoginUtil.loginHX((Activity) context, MyApplication.userInfo.getUserPhone());
						// 设置默认页面显示
						MainActivity.settingShowTab(TabConstant.TAB_ACTIVITY,
								Integer.valueOf(MyApplication.userInfo.getUserType()));
						// The success toast appears only when a user object came back, not when
						// only a token did.
						ToastUtil.showToast(context, "登录成功");
					}
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
	}
}
