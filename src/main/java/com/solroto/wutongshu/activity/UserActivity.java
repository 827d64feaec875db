/*
 * Lets the user change the avatar and nickname shown from the shared MyApplication.userInfo.
 * onCreate builds the avatar-source and nickname dialogs once. onResume reloads the avatar and
 * nickname from userInfo each time the screen comes back, so changes made on other screens show on
 * return. A confirmed nickname is shown at once and posted; UserListener saves the server's
 * nickname on success or puts the stored one back on failure. The camera choice writes the photo
 * to MyApplication.file and, after a successful capture, opens ClipImageActivity.
 */
package com.solroto.wutongshu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.R;
import com.solroto.wutongshu.activity.pic.AllAlbumActivity;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.util.DialogUtil;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserActivity extends BaseActivity {

	/**
	 * Request code matched in onActivityResult to tell a camera return from any other result.
	 */
	private static final int REQUEST_CAMERA = 1;
	private LinearLayout usericonLinear;
	private LinearLayout nicknameLinear;
	private ImageView usericon;
	private TextView nickname;
	private Dialog nicknameDialog;
	private View nicknameView;
	private TextView dialogTitle;// 自定义dialog-----标题
	private EditText nicknameEt;// 自定义dialog-----输入框
	private TextView cancel;// 自定义dialog-----取消
	private TextView sure;// 自定义dialog-----确认
	private Dialog usericonDialog;
	private View usericonView;
	private TextView camera;
	private TextView photo;
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.act_user, true, false);
		MyApplication.isChangeUserIcon = true;
		settingTitle("个人资料");
		initDialogView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here instead of in onCreate means values changed while another screen was on
		// top appear when this one returns.
		settingContent();
	}

	// 自定义dialog
	private void initDialogView() {
		// Both dialogs use this activity as their click listener, so their buttons go through the
		// same onClick switch as the screen's rows.
		LayoutInflater inflater = getLayoutInflater();
		// 设置头像dialog
		usericonView = LayoutInflater.from(context).inflate(
				R.layout.dialog_settingusericon, null);
		camera = (TextView) usericonView
				.findViewById(R.id.dialog_settingusericon_camera);
		photo = (TextView) usericonView
				.findViewById(R.id.dialog_settingusericon_photo);
		camera.setOnClickListener(this);
		photo.setOnClickListener(this);
		usericonDialog = DialogUtil.getFullScreenDialog(this, usericonView);
		// 昵称dialog
		nicknameView = getLayoutInflater()
				.inflate(R.layout.dialog_nickname, null);
		dialogTitle = (TextView) nicknameView
				.findViewById(R.id.dialog_nickname_title);
		nicknameEt = (EditText) nicknameView
				.findViewById(R.id.dialog_nickname_et);
		cancel = (TextView) nicknameView
				.findViewById(R.id.dialog_nickname_cancel);
		sure = (TextView) nicknameView
				.findViewById(R.id.dialog_nickname_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		nicknameDialog = DialogUtil.getFullScreenDialog(this, nicknameView);
	}

	@Override
	void initContentView() {
		usericon = (ImageView) findViewById(R.id.act_user_usericon);
		nickname = (TextView) findViewById(R.id.act_user_nickname);
		usericonLinear = (LinearLayout) findViewById(R.id.act_user_usericon_linear);
		nicknameLinear = (LinearLayout) findViewById(R.id.act_user_nickname_linear);
		usericonLinear.setOnClickListener(this);
		nicknameLinear.setOnClickListener(this);
	}

	@Override
	void settingContent() {
		MyApplication.loader
				.displayImage(MyApplication.userInfo.getUsericon(),
						usericon, MyApplication.options);
		nickname.setText(MyApplication.userInfo.getNickname());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			finish();
			break;
		case R.id.act_user_usericon_linear:
			if (usericonDialog != null) {
				usericonDialog.show();
			}
			break;
		case R.id.act_user_nickname_linear:
			if (nicknameDialog != null) {
				nicknameDialog.show();
				// The field is cleared each time the dialog opens so earlier input does not
				// reappear.
				nicknameEt.setText("");
			}
			break;
		case R.id.dialog_nickname_cancel:
			nicknameDialog.dismiss();
			break;
		case R.id.dialog_nickname_sure:
			settingDialogText();
			break;
		case R.id.dialog_settingusericon_camera:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera app saves the picture to this file instead of
			// returning it in the result intent, which is why onActivityResult reads nothing from
			// data.
			Uri uri = Uri.fromFile(MyApplication.file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CAMERA);
			usericonDialog.dismiss();
			break;
		case R.id.dialog_settingusericon_photo:
			AllAlbumActivity.startIntent(context);
			usericonDialog.dismiss();
			break;
		}
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(requestCode==REQUEST_CAMERA){
				// Only RESULT_OK together with REQUEST_CAMERA leads on; a cancelled capture does
				// nothing.
				ClipImageActivity.startIntent(context, true);
			}
		}
	}

	// usernick
	private void settingDialogText() {
		// Input is trimmed, so "  " counts as empty: the toast asks for content and the dialog
		// stays open.
		final String wordboxText = nicknameEt.getText().toString().trim();
		if (!wordboxText.equals("")) {
			// The label updates before the server replies, and UserListener restores it if the
			// change is rejected.
			nickname.setText(wordboxText);
			nicknameDialog.dismiss();
			sendUserInfo(wordboxText);
		} else {
			ToastUtil.showToast(context, "请输入内容");
		}
	}

	private void sendUserInfo(final String wordboxText) {
		// wordboxText is final so the anonymous request can read it later, when Volley calls
		// getParams.
		MyStringRequest request = new MyStringRequest(Method.POST, URLContant.changeUserInfo, new UserListener(), null) {
			@Override 
			protected Map<String, String> getParams() throws AuthFailureError { 
				Map<String, String> map = new HashMap<String, String>();
				map.put("nickerName", wordboxText);
				map.put("token", MyApplication.userInfo.getToken());
				MyApplication.postKey(map);
				return map; 
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}

	public static void startIntent(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		context.startActivity(intent);
	}
	
	class UserListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			System.out.println("useractivity     "+JsonUniCodeUtil.decodeUnicode(response));
			codeInfo = new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
			if(codeInfo!=null){
				MyApplication.keepPrivateKey(codeInfo);
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					codeResponseInfo = codeInfo.getResponse();
					if(codeResponseInfo!=null){
						// The stored nickname comes from the server's reply, not the typed text,
						// and keepUser saves it.
						MyApplication.userInfo.setNickname(codeResponseInfo.getNickerName());
						MyApplication.keepUser();
						ToastUtil.showToast(context, "修改成功");
					}
					break;
				default:
					// Any non-zero code rolls the label back to the nickname still held in
					// userInfo.
					nickname.setText(MyApplication.userInfo.getNickname());
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
	}
	
}
