/*
 * Second registration step: collects an avatar, nickname and sex for every account, plus a
 * description, contact phone and address when the user type is not "0", then posts the
 * registration. The row layouts open one of three dialogs, and the text-entry dialog is reused for
 * four fields, with dialog_flag recording which TextView in dialogTvs gets the typed text. The
 * completion click copies the values into the global MyApplication.userInfo and persists it with
 * keepUser before sendRegister reads them back as request parameters. On success the returned
 * token and profile overwrite userInfo, earlier registration screens close and the main screen
 * opens on its mine tab.
 */
package com.solroto.wutongshu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.solroto.wutongshu.bean.LoginTokenInfo;
import com.solroto.wutongshu.bean.LoginUserInfo;
import com.solroto.wutongshu.constant.TabConstant;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.customview.RoundImageView;
import com.solroto.wutongshu.util.DialogUtil;
import com.solroto.wutongshu.util.HXLoginUtil;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.PoiUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterSecondActivity extends BaseActivity {

	private LinearLayout usericonLinear;
	private LinearLayout nicknameLinear;
	private LinearLayout sexLinear;
	private LinearLayout descriptionLinear;
	private LinearLayout phoneLinear;
	private LinearLayout addressLinear;
	private RoundImageView usericon;
	private TextView nickname;
	private TextView sex;
	private TextView description;
	private TextView phone;
	private TextView address;
	private TextView complete;
	private Dialog usericonDialog;
	private View usericonView;
	private TextView camera;
	private TextView photo;
	/**
	 * Request code passed to startActivityForResult for the camera capture and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 1;
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;
	private LoginTokenInfo loginTokenInfo;
	private LoginUserInfo loginUserInfo;

	private Dialog nicknameDialog;
	private View nicknameView;
	private TextView dialogTitle;
	private EditText nicknameEt;
	private TextView cancel;
	private TextView sure;

	private Dialog sexDialog;
	private View sexView;
	private TextView man;
	private TextView woman;

	/**
	 * Index 0 to 3 into dialogTvs for the field being edited; showNicknameDialog sets it and
	 * settingDialogText and the confirm click read it.
	 */
	private static int dialog_flag;
	/**
	 * Slot order is nickname 0, description 1, phone 2, address 3, matching the flags that onClick
	 * passes to showNicknameDialog.
	 */
	private TextView[] dialogTvs = new TextView[4];

	private boolean isAfterRegister;

	/**
	 * Filled from the screen when the completion button is pressed; addressText is also set as
	 * soon as the address dialog is confirmed, so the POI search has the value before completion.
	 */
	private String nicknameText = "";
	private String sexText = "";
	private String descriptionText = "";
	private String addressText = "";
	private String telephoneText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.act_registersecond, true, false);
		MyApplication.isChangeUserIcon = false;
		initDialogView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		settingVisibility();
		settingContent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; a successful camera capture, whose image went
		// to MyApplication.file, is handed on to ClipImageActivity.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				ClipImageActivity.startIntent(context, true);
				break;
			default:
				break;
			}
		}
	}

	private void settingVisibility() {
		// Type "0" accounts only fill avatar, nickname and sex, so the three shop-only rows are
		// hidden; there is no branch that makes them visible again.
		if (MyApplication.userInfo.getUserType().equals("0")) {
			descriptionLinear.setVisibility(View.GONE);
			phoneLinear.setVisibility(View.GONE);
			addressLinear.setVisibility(View.GONE);
		}
	}

	private void initDialogView() {
		initUsericonDialog();
		initNicknameDialog();
		initSexDialog();
	}

	private void initSexDialog() {
		sexView = getLayoutInflater().inflate(R.layout.dialog_sex, null);
		man = (TextView) sexView.findViewById(R.id.dialog_sex_man);
		woman = (TextView) sexView.findViewById(R.id.dialog_sex_woman);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		sexDialog = DialogUtil.getFullScreenDialog((Activity) context, sexView);
	}

	private void initNicknameDialog() {
		nicknameView = getLayoutInflater().inflate(R.layout.dialog_nickname,
				null);
		dialogTitle = (TextView) nicknameView
				.findViewById(R.id.dialog_nickname_title);
		nicknameEt = (EditText) nicknameView
				.findViewById(R.id.dialog_nickname_et);
		cancel = (TextView) nicknameView.findViewById(R.id.dialog_nickname_cancel);
		sure = (TextView) nicknameView.findViewById(R.id.dialog_nickname_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		nicknameDialog = DialogUtil.getFullScreenDialog(this, nicknameView);
	}

	private void initUsericonDialog() {
		LayoutInflater mInflater = getLayoutInflater();
		usericonView = LayoutInflater.from(context).inflate(
				R.layout.dialog_settingusericon, null);
		camera = (TextView) usericonView
				.findViewById(R.id.dialog_settingusericon_camera);
		photo = (TextView) usericonView
				.findViewById(R.id.dialog_settingusericon_photo);
		camera.setOnClickListener(this);
		photo.setOnClickListener(this);
		usericonDialog = DialogUtil.getFullScreenDialog(this, usericonView);
	}

	@Override
	void initContentView() {
		usericon = (RoundImageView) findViewById(R.id.act_registersecond_usericon);
		usericonLinear = (LinearLayout) findViewById(R.id.act_registersecond_usericon_linear);
		nicknameLinear = (LinearLayout) findViewById(R.id.act_registersecond_nickname_linear);
		sexLinear = (LinearLayout) findViewById(R.id.act_registersecond_sex_linear);
		descriptionLinear = (LinearLayout) findViewById(R.id.act_registersecond_description_linear);
		phoneLinear = (LinearLayout) findViewById(R.id.act_registersecond_phone_linear);
		addressLinear = (LinearLayout) findViewById(R.id.act_registersecond_address_linear);
		// Each chained assignment stores the view both in its own field and in dialogTvs, so
		// settingDialogText can write to it by index.
		dialogTvs[0] = nickname = (TextView) findViewById(R.id.act_registersecond_nickname);
		sex = (TextView) findViewById(R.id.act_registersecond_sex);
		dialogTvs[1] = description = (TextView) findViewById(R.id.act_registersecond_description);
		dialogTvs[2] = phone = (TextView) findViewById(R.id.act_registersecond_phone);
		dialogTvs[3] = address = (TextView) findViewById(R.id.act_registersecond_address);
		complete = (TextView) findViewById(R.id.act_registersecond_complete);

		usericonLinear.setOnClickListener(this);
		nicknameLinear.setOnClickListener(this);
		sexLinear.setOnClickListener(this);
		descriptionLinear.setOnClickListener(this);
		phoneLinear.setOnClickListener(this);
		addressLinear.setOnClickListener(this);
		complete.setOnClickListener(this);
		usericon.setOnClickListener(this);

	}

	@Override
	void settingContent() {
		// With no usericon in userInfo the placeholder row is shown; otherwise the image is loaded
		// into the round view and the row hidden. Both views open the same avatar dialog, and
		// because this runs from onResume, a usericon set while the screen was in the background
		// shows on return.
		if (TextUtils.isEmpty(MyApplication.userInfo.getUsericon())) {
			usericonLinear.setVisibility(View.VISIBLE);
			usericon.setVisibility(View.GONE);
		} else {
			MyApplication.loader.displayImage(
					MyApplication.userInfo.getUsericon(), usericon,
					MyApplication.options);
			usericonLinear.setVisibility(View.GONE);
			usericon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			finish();
			break;
		case R.id.act_registersecond_usericon_linear:
			if (usericonDialog != null) {
				usericonDialog.show();
			}
			break;
		case R.id.act_registersecond_usericon:
			if (usericonDialog != null) {
				usericonDialog.show();
			}
			break;
		case R.id.act_registersecond_nickname_linear:
			// One shared dialog serves four fields, so the title and input type are reset before
			// each show; only the phone field uses a numeric keyboard.
			dialogTitle.setText("请输入昵称");
			nicknameEt.setInputType(InputType.TYPE_CLASS_TEXT);
			showNicknameDialog(0);
			break;
		case R.id.act_registersecond_sex_linear:
			if (sexDialog != null) {
				sexDialog.show();
			}
			break;
		case R.id.act_registersecond_description_linear:
			dialogTitle.setText("请输入一句话介绍");
			nicknameEt.setInputType(InputType.TYPE_CLASS_TEXT);
			showNicknameDialog(1);
			break;
		case R.id.act_registersecond_phone_linear:
			dialogTitle.setText("请输入联系电话");
			nicknameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
			showNicknameDialog(2);
			break;
		case R.id.act_registersecond_address_linear:
			dialogTitle.setText("必须输入真实的地址");
			nicknameEt.setInputType(InputType.TYPE_CLASS_TEXT);
			showNicknameDialog(3);
			break;
		case R.id.act_registersecond_complete:
			nicknameText = nickname.getText().toString();
			sexText = sex.getText().toString();
			// Defaults to the account phone; type "0" accounts keep it, and other types overwrite
			// it from the phone row below.
			telephoneText = MyApplication.userInfo.getUserPhone();
			if (MyApplication.userInfo.getUserType().equals(String.valueOf(0))) {

			} else {
				descriptionText = description.getText().toString().trim();
				telephoneText = phone.getText().toString().trim();
				addressText = address.getText().toString().trim();

			}
			// Any missing required field stops the submission here, before userInfo is changed.
			if (isEmptyText()) {
				ToastUtil.showToast(context, "请填写完整信息");
				break;
			}

			if (MyApplication.userInfo.getUserType().equals(String.valueOf(0))) {
				// The displayed sex text maps to "1" for the male option and "0" for anything
				// else.
				if (sexText.equals("男")) {
					MyApplication.userInfo.setSex(String.valueOf(1));
				} else {
					MyApplication.userInfo.setSex(String.valueOf(0));
				}
				MyApplication.userInfo.setNickname(nicknameText);
				MyApplication.userInfo.setTelephone(telephoneText);
				MyApplication.keepUser();
				sendRegister();
			} else {
				// Non-"0" accounts also need MyApplication.canPoi to be true; the address confirm
				// path calls PoiUtil.searchPoi, and without canPoi the user is asked for another
				// address and nothing is sent.
				if (MyApplication.canPoi) {
					if (sexText.equals("男")) {
						MyApplication.userInfo.setSex(String.valueOf(1));
					} else {
						MyApplication.userInfo.setSex(String.valueOf(0));
					}
					MyApplication.userInfo.setNickname(nicknameText);
					MyApplication.userInfo.setTelephone(telephoneText);
					MyApplication.userInfo.setDescription(descriptionText);
					MyApplication.userInfo.setAddress(addressText);
					MyApplication.keepUser();
					sendRegister();
				} else {
					ToastUtil.showToast(context, "无法定位到该地址，请更换地址！");
				}
			}
			break;
		case R.id.dialog_nickname_cancel:
			nicknameDialog.dismiss();
			break;
		case R.id.dialog_nickname_sure:
			settingDialogText();
			// Runs after settingDialogText; flag 3 starts a POI search on addressText, and flag 2
			// checks the phone row's text.
			if (dialog_flag == 3) {
				System.out.println("address Text  " + addressText);
				PoiUtil.searchPoi(addressText, false);
			} else if (dialog_flag == 2) {
				String phone = this.phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast(context, "请输入正确的手机号");
					break;
				}
			}
			break;
		case R.id.dialog_settingusericon_camera:
			// EXTRA_OUTPUT makes the camera write the full image to MyApplication.file; the result
			// comes back to onActivityResult under REQUEST_CAMERA.
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(MyApplication.file);
			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(i, REQUEST_CAMERA);
			usericonDialog.dismiss();
			break;
		case R.id.dialog_settingusericon_photo:
			AllAlbumActivity.startIntent(context);
			usericonDialog.dismiss();
			break;
		case R.id.dialog_sex_man:
			sex.setText("男");
			sexDialog.dismiss();
			break;
		case R.id.dialog_sex_woman:
			sex.setText("女");
			sexDialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void sendRegister() {
		MyStringRequest stringRequest = new MyStringRequest(Method.POST,
				URLContant.register,
				new RegisterSecondListener(),
				new MyStringRequest.MyVolleyErrorListener(context)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Built by Volley when the request is sent, so every value is read from userInfo
				// as the completion click left it.
				Map<String, String> map = new HashMap<String, String>();
				map.put("account", MyApplication.userInfo.getUserPhone());
				map.put("sex", MyApplication.userInfo.getSex());
				map.put("nickerName", MyApplication.userInfo.getNickname());
				map.put("codeNum", MyApplication.userInfo.getRegisterCode());
				map.put("password", MyApplication.userInfo.getPsw());
				// Non-"0" accounts add profile, address, coordinates and contact phone; type "0"
				// sends the account phone as phone.
				if ((!MyApplication.userInfo.getUserType().equals("0"))) {
					map.put("profile", MyApplication.userInfo.getDescription());
					map.put("address", MyApplication.userInfo.getAddress());
					map.put("lan", MyApplication.userInfo.getUserLat());
					map.put("lat", MyApplication.userInfo.getUserLan());
					map.put("phone", MyApplication.userInfo.getTelephone());
				} else {
					map.put("phone", MyApplication.userInfo.getUserPhone());
				}
				// Type "0" is sent as is; any other user type is sent as type "1" with the user
				// type itself as shopTypeId, so userType "3" gives type "1" and shopTypeId "3".
				if (MyApplication.userInfo.getUserType().equals("0")) {
					map.put("type", MyApplication.userInfo.getUserType());
				} else {
					map.put("type", String.valueOf("1"));
					map.put("shopTypeId", MyApplication.userInfo.getUserType());
				}
				map.put("headImg", MyApplication.userInfo.getUsericon());
				// The map goes to MyApplication.postKey only after every field is in place.
				MyApplication.postKey(map);
				return map;
			}
		};
		MyApplication.getHttpRequestQueue().add(stringRequest);
	}

	class RegisterSecondListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();
			// Unicode escapes are decoded before Gson parses the reply; a null result ends the
			// handler with no feedback.
			codeInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response),
					CodeInfo.class);
			if (codeInfo != null) {
				// Called for every parsed reply, whatever the code.
				MyApplication.keepPrivateKey(codeInfo);

				// The code string is parsed as an integer; 0 is success, and any other value shows
				// the server's error message and leaves the screen open.
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					codeResponseInfo = codeInfo.getResponse();
					if (codeResponseInfo != null) {
						loginTokenInfo = codeResponseInfo.getToken();
						loginUserInfo = codeResponseInfo.getUser();

						// Token and user are applied independently, and a null part is skipped
						// without affecting the other.
						if (loginTokenInfo != null) {
							MyApplication.userInfo.setToken(loginTokenInfo
									.getToken());
							MyApplication.keepUser();
						}

						if (loginUserInfo != null) {
							MyApplication.userInfo.setUserPhone(loginUserInfo
									.getAccount());
							MyApplication.userInfo.setNickname(loginUserInfo
									.getNickerName());
							MyApplication.userInfo.setUserType(loginUserInfo
									.getType());
							MyApplication.userInfo.setSex(loginUserInfo
									.getSex());
							MyApplication.userInfo.setAddress(loginUserInfo
									.getAddress());
							MyApplication.userInfo.setUsericon(loginUserInfo
									.getHeadImg());
							MyApplication.userInfo
									.setDescription(loginUserInfo.getProfile());
							MyApplication.userInfo.setShopTypeId(loginUserInfo
									.getShopTypeId());
							MyApplication.userInfo.setTelephone(loginUserInfo
									.getPhone());
							// An empty activityText from the server leaves the stored value
							// unchanged.
							if (!TextUtils.isEmpty(loginUserInfo
									.getActivityText())) {
								MyApplication.userInfo
										.setActivityText(loginUserInfo
												.getActivityText());
							}
							MyApplication.keepUser();
						}
					}
					// Logs into the HX service with the account phone returned by the server, then
					// closes this screen, the earlier registration and user-type screens and any
					// running MainActivity before starting a fresh MainActivity on the mine tab.
					HXLoginUtil.loginHX((Activity) context,
							MyApplication.userInfo.getUserPhone());
					ToastUtil.showToast(context, "注册成功，请已处于登录状态");
					finish();
					if (RegisterFirstActivity.registerFirstActivity != null) {
						RegisterFirstActivity.registerFirstActivity.finish();
					}
					if (UserTypeActivity.userTypeActivity != null) {
						UserTypeActivity.userTypeActivity.finish();
					}
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					MainActivity.startIntent(context, TabConstant.TAB_MINE, isAfterRegister);
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
	}

	/**
	 * Returns true when any required field is empty: type "0" needs nickname, sex and usericon,
	 * and other types also need description, telephone and address.
	 */
	private boolean isEmptyText() {
		boolean flag = false;
		if (MyApplication.userInfo.getUserType().equals("0")) {
			if (TextUtils.isEmpty(nicknameText) || TextUtils.isEmpty(sexText)
					|| TextUtils.isEmpty(MyApplication.userInfo.getUsericon())) {
				flag = true;
			}
		} else {
			System.out.println("nickname   " + nicknameText + "sex    "
					+ sexText + "description     " + descriptionText
					+ "telephone    " + telephoneText + "address    "
					+ addressText);
			if (TextUtils.isEmpty(nicknameText) || TextUtils.isEmpty(sexText)
					|| TextUtils.isEmpty(descriptionText)
					|| TextUtils.isEmpty(telephoneText)
					|| TextUtils.isEmpty(addressText)
					|| TextUtils.isEmpty(MyApplication.userInfo.getUsericon())) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The trimmed input goes into dialogTvs[dialog_flag] and closes the dialog; blank input keeps
	 * it open with a toast. Only flag 3 also copies the text into addressText.
	 */
	private void settingDialogText() {
		String wordboxText = nicknameEt.getText().toString().trim();
		if (!wordboxText.equals("")) {
			dialogTvs[dialog_flag].setText(wordboxText);
			nicknameDialog.dismiss();
			if (dialog_flag == 3) {
				addressText = wordboxText;
			}
		} else {
			ToastUtil.showToast(context, "请输入内容");
		}
	}

	/**
	 * The previous field's text is cleared so it does not carry over, and the flag is only updated
	 * when the dialog exists.
	 */
	private void showNicknameDialog(int flag) {
		if (nicknameDialog != null) {
			nicknameEt.setText("");
			nicknameDialog.show();
			dialog_flag = flag;
		}
	}

	/**
	 * Starts the screen with no extras; all data comes from MyApplication.userInfo.
	 */
	public static void startIntent(Context context) {
		Intent intent = new Intent(context, RegisterSecondActivity.class);
		context.startActivity(intent);
	}
}
