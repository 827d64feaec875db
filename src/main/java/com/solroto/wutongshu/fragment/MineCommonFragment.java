/*
 * Shows the personal center for ordinary users and lets them change their sex, open the profile,
 * password and settings pages, and clear a cache file. The base fragment supplies the view,
 * context and title helpers, initContentView binds the rows, and settingContent refills them from
 * MyApplication.userInfo on every onResume. Picking a sex in the dialog updates the label, posts
 * the change, and MineListener stores the value the server sends back. Sex is coded as "1" for
 * male and "0" for female.
 */
package com.solroto.wutongshu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.activity.ChangePswActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.SettingActivity;
import com.solroto.wutongshu.activity.UserActivity;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.DialogUtil;
import com.solroto.wutongshu.util.FileSizeUtil;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

// 普通用户的个人中心
public class MineCommonFragment extends BaseFragment {

	private static MineCommonFragment mineCommonFragment;
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;

	/**
	 * Returns the instance in mineCommonFragment when set, otherwise a new fragment that is not
	 * stored in the field.
	 */
	public static MineCommonFragment newInstance() {
		if (mineCommonFragment != null) {
			return mineCommonFragment;
		} else {
			return new MineCommonFragment();
		}
	}

	private TextView username, usertype, sex, man, woman, clean;
	private LinearLayout userLinear, sexLinear, changepswLinear, cleanLinear,
			settingLinear;
	private ImageView usericon;
	private View sexView;
	private Dialog sexDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context must be set before initDilaogView, because the dialog inflater and the Activity
		// cast both use it.
		context = getActivity();
		initView(inflater, container, R.layout.frag_minecommon);
		settingTitle(false, false, "我");
		initDilaogView();
		return view;
	}

	/**
	 * Refreshing in onResume makes edits made in UserActivity or other opened pages show up when
	 * the user comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		settingContent();
	}

	private void initDilaogView() {
		initSexDialog();
	}

	// 初始化性别Dialog
	private void initSexDialog() {
		// Inflated with a null parent because the dialog, not this layout, owns the view.
		sexView = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null);
		man = (TextView) sexView.findViewById(R.id.dialog_sex_man);
		woman = (TextView) sexView.findViewById(R.id.dialog_sex_woman);

		// The dialog's two options share this fragment's onClick with the page rows, so one switch
		// handles both.
		man.setOnClickListener(this);
		woman.setOnClickListener(this);

		// The dialog is built once per view creation and only shown or dismissed after that.
		sexDialog = DialogUtil.getFullScreenDialog((Activity) context, sexView);
	}

	@Override
	void initContentView(View view) {
		// Binds the widgets and sends clicks from all five rows to this fragment's onClick.
		username = (TextView) view.findViewById(R.id.frag_minecommon_username);
		usertype = (TextView) view.findViewById(R.id.frag_minecommon_usertype);
		sex = (TextView) view.findViewById(R.id.frag_minecommon_sex);
		clean = (TextView) view.findViewById(R.id.frag_minecommon_clean);
		usericon = (ImageView) view.findViewById(R.id.frag_minecommon_usericon);
		userLinear = (LinearLayout) view
				.findViewById(R.id.frag_minecommon_user_linear);
		sexLinear = (LinearLayout) view
				.findViewById(R.id.frag_minecommon_sex_linear);
		changepswLinear = (LinearLayout) view
				.findViewById(R.id.frag_minecommon_changepsw_linear);
		cleanLinear = (LinearLayout) view
				.findViewById(R.id.frag_minecommon_clean_linear);
		settingLinear = (LinearLayout) view
				.findViewById(R.id.frag_minecommon_setting_linear);
		userLinear.setOnClickListener(this);
		sexLinear.setOnClickListener(this);
		changepswLinear.setOnClickListener(this);
		cleanLinear.setOnClickListener(this);
		settingLinear.setOnClickListener(this);
	}

	@Override
	void settingContent() {

		// 计算缓存的大小
		clean.setText(FileSizeUtil.getFileSize(MyApplication.file.length(), "MB"));
		username.setText(MyApplication.userInfo.getNickname());
		// Only "0" shows female; every other value is shown as male.
		if (MyApplication.userInfo.getSex().equals("0")) {
			sex.setText("女");
		} else {
			sex.setText("男");
		}
		usertype.setText("(普通用户)");
		MyApplication.loader.displayImage(MyApplication.userInfo.getUsericon(),
				usericon, MyApplication.options);
	}

	/**
	 * Left empty; this page has no list items to react to.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 修改性别
		case R.id.dialog_sex_man:
			// The label changes at once, before the server confirms; userInfo changes only when
			// the reply arrives.
			sex.setText("男");
			sexDialog.dismiss();
			sendUserInfo(String.valueOf(1));
			break;
		case R.id.dialog_sex_woman:
			sex.setText("女");
			sexDialog.dismiss();
			sendUserInfo(String.valueOf(0));
			break;

		// 进入修改个人信息页面
		case R.id.frag_minecommon_user_linear:
			UserActivity.startIntent(context);
			break;
		// The null check guards against a tap before the dialog has been built.
		case R.id.frag_minecommon_sex_linear:
			if (sexDialog != null) {
				sexDialog.show();
			}
			break;

		// 进入修改密码页面
		case R.id.frag_minecommon_changepsw_linear:
			ChangePswActivity.startIntent(context);
			break;

		// 删除缓存
		case R.id.frag_minecommon_clean_linear:
			// After deleting the file, the label is set to "0M" directly instead of being measured
			// again.
			MyApplication.file.delete();
			clean.setText("0M");
			break;

		// 进入设置页面
		case R.id.frag_minecommon_setting_linear:
			SettingActivity.startIntent(context);
			break;

		default:
			break;

		}
	}

	// 发送修改用户信息的请求
	private void sendUserInfo(final String sexText) {

		// The error listener is null, so a failed request shows nothing to the user.
		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				URLContant.changeUserInfo,
				new MineListener(), null) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<>();
				// 信息
				map.put("sex", sexText);
				// 公共参数
				map.put("token", MyApplication.userInfo.getToken());
				// The map, already holding sex and token, is handed to MyApplication.postKey
				// before being returned as the form body.
				MyApplication.postKey(map);
				return map;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}

	class MineListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// Prints the decoded reply to standard output.
			System.out.println("sex    "
					+ JsonUniCodeUtil.decodeUnicode(response));
			Gson gson = new Gson();
			codeInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response),
					CodeInfo.class);
			if (codeInfo != null) {
				// As on login, the private key is stored from every parsed reply, whatever its
				// code.
				MyApplication.keepPrivateKey(codeInfo);
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					codeResponseInfo = codeInfo.getResponse();
					if (codeResponseInfo != null) {
						// Stores the sex the server returns, not the sexText that was sent, then
						// persists it.
						MyApplication.userInfo.setSex(codeResponseInfo.getSex());
						MyApplication.keepUser();
						ToastUtil.showToast(context, "修改成功");
					}
					break;
				default:
					// Any non-zero code shows the server's error message; the label keeps the
					// locally chosen sex.
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
	}
}
