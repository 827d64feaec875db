/*
 * Shows the signed-in user's profile from the shared MyApplication.userInfo and lets the user edit
 * sex, one-line description, phone, address and the activity title. Edits go through three
 * full-screen dialogs built once in initDialogView. Each edit is held in a pending text field, and
 * sendUserInfo posts every non-empty pending field in one request. MineListener then writes the
 * returned values back into userInfo, saves them and clears the pending fields. onResume calls
 * settingContent, so the screen is rebuilt from userInfo each time the fragment comes back into
 * view.
 */
package com.solroto.wutongshu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.solroto.wutongshu.constant.DialogContant;
import com.solroto.wutongshu.constant.ShopTypeConstant;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.emun.DialogEmun;
import com.solroto.wutongshu.util.DialogUtil;
import com.solroto.wutongshu.util.FileSizeUtil;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.PoiUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.util.VolleyImageUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *	market我
 */
public class MineMarketFragment extends BaseFragment{
	private LinearLayout userLinear,sexLinear,descriptionLinear,phoneLinear,addressLinear,
	changepswLinear,cleanLinear,settingLinear,publishLinear;
	private ImageView usericon;
	/**
	 * newInstance returns this cached instance when it is set and otherwise creates a new
	 * fragment.
	 */
	private static MineMarketFragment mineMarketFragment;
	private TextView username,usertype,sex,description,phone,address,clean,publish;
	/**
	 * Holds the rows the shared text dialog can fill, indexed by dialog_flag: 0 sex, 1
	 * description, 2 phone, 3 address, 4 publish.
	 */
	private TextView[] dialogTvs=new TextView[5];
	private View descriptionView,sexView,publishView;
	private TextView dialogTitle,cancel,sure,man,woman,know;//nickname
	private EditText dialogEt;//nickname dialog
	private Dialog descriptionDialog,sexDialog,publishDialog;
	/**
	 * Static, so the index chosen by showDescriptionDialog is shared by every instance of this
	 * fragment. settingDialogText reads it when the user confirms.
	 */
	private static int dialog_flag;
	private String wordboxText="";
	/**
	 * Pending edits, where an empty string means the field is unchanged: sendUserInfo sends only
	 * non-empty ones, and both branches of MineListener reset all of them to empty.
	 */
	private String sexText="",descriptionText="",phoneText="",addressText="",publishText="";
	
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;
	/**
	 * Set when an activity title is submitted, so that a successful response also shows
	 * publishDialog; it is cleared after any successful response that carries a body.
	 */
	private boolean isPublish;

	public static MineMarketFragment newInstance(){
		return mineMarketFragment!=null?mineMarketFragment:new MineMarketFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=getActivity();
		initView(inflater, container, R.layout.frag_minemarket);
		settingTitle(false, false, "我");
		// Runs after context is set on the line above, because each dialog is inflated from and
		// attached to that Activity.
		initDialogView();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here re-reads userInfo, so changes made in UserActivity or by a failed save
		// show up when the user returns.
		settingContent();
	}
	
	/**
	 * dialogview
	 */
	private void initDialogView() {
		descriptionView=LayoutInflater.from(context).inflate(R.layout.dialog_nickname, null);
		dialogTitle=(TextView)descriptionView.findViewById(R.id.dialog_nickname_title);
		dialogEt=(EditText)descriptionView.findViewById(R.id.dialog_nickname_et);
		cancel=(TextView)descriptionView.findViewById(R.id.dialog_nickname_cancel);
		sure=(TextView)descriptionView.findViewById(R.id.dialog_nickname_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		// The nickname layout is reused for description, phone, address and publish; only its
		// title text and dialog_flag change between uses.
		descriptionDialog=DialogUtil.getFullScreenDialog((Activity)context,descriptionView);
		
		sexView=LayoutInflater.from(context).inflate(R.layout.dialog_sex,null);
		man=(TextView)sexView.findViewById(R.id.dialog_sex_man);
		woman=(TextView)sexView.findViewById(R.id.dialog_sex_woman);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		sexDialog=DialogUtil.getFullScreenDialog((Activity)context,sexView);
	
		publishView=LayoutInflater.from(context).inflate(R.layout.dialog_fragmine_publish,null);
		know=(TextView)publishView.findViewById(R.id.dialog_publish_know);
		know.setOnClickListener(this);
		publishDialog=DialogUtil.getFullScreenDialog((Activity)context, publishView);
	}

	@Override
	void initContentView(View view) {
		username=(TextView)view.findViewById(R.id.frag_minemarket_username);
		usertype=(TextView)view.findViewById(R.id.frag_minemarket_usertype);
		sex=(TextView)view.findViewById(R.id.frag_minemarket_sex);
		description=(TextView)view.findViewById(R.id.frag_minemarket_description);
		phone=(TextView)view.findViewById(R.id.frag_minemarket_phone);
		address=(TextView)view.findViewById(R.id.frag_minemarket_address);
		clean=(TextView)view.findViewById(R.id.frag_minemarket_clean);	
		publish=(TextView)view.findViewById(R.id.frag_minemarket_publish);
		usericon=(ImageView)view.findViewById(R.id.frag_minemarket_usericon);
		
		// The order here must match dialog_flag values, which come from
		// DialogEmun.getDialogIndex() minus one.
		dialogTvs[0]=sex;
		dialogTvs[1]=description;
		dialogTvs[2]=phone;
		dialogTvs[3]=address;
		dialogTvs[4]=publish;
		
		userLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_user_linear);
		sexLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_sex_linear);
		descriptionLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_description_linear);
		phoneLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_phone_linear);
		addressLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_address_linear);
		changepswLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_changepsw_linear);
		cleanLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_clean_linear);
		settingLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_setting_linear);
		publishLinear=(LinearLayout)view.findViewById(R.id.frag_minemarket_publish_linear);
		userLinear.setOnClickListener(this);
		sexLinear.setOnClickListener(this);
		descriptionLinear.setOnClickListener(this);
		phoneLinear.setOnClickListener(this);
		addressLinear.setOnClickListener(this);
		changepswLinear.setOnClickListener(this);
		cleanLinear.setOnClickListener(this);
		settingLinear.setOnClickListener(this);
		publishLinear.setOnClickListener(this);
	}

	@Override
	void settingContent() {
		username.setText(MyApplication.userInfo.getNickname());
		// The stored sex string "0" shows 女 and any other value shows 男; for example "1" gives 男.
		if(MyApplication.userInfo.getSex().equals("0")){
			sex.setText("女");
		}else{
			sex.setText("男");
		}
		// The shop type id is parsed from a string on each comparison; an id matching none of the
		// five constants leaves usertype showing its previous text.
		if(Integer.valueOf(MyApplication.userInfo.getShopTypeId())==ShopTypeConstant.TYPE_FOOD){
			usertype.setText("(美食用户)");
		}else if(Integer.valueOf(MyApplication.userInfo.getShopTypeId())==ShopTypeConstant.TYPE_BUILDING){
			usertype.setText("(房产用户)");
		}else if(Integer.valueOf(MyApplication.userInfo.getShopTypeId())==ShopTypeConstant.TYPE_MARKET){
			usertype.setText("(商超用户)");
		}else if(Integer.valueOf(MyApplication.userInfo.getShopTypeId())==ShopTypeConstant.TYPE_SALE){
			usertype.setText("(直销用户)");
		}else if(Integer.valueOf(MyApplication.userInfo.getShopTypeId())==ShopTypeConstant.TYPE_OTHER){
			usertype.setText("(其他用户)");
		}
		phone.setText(MyApplication.userInfo.getTelephone());
		address.setText(MyApplication.userInfo.getAddress());
		description.setText(MyApplication.userInfo.getDescription());
		// Shows the length of MyApplication.file in megabytes, as formatted by FileSizeUtil.
		clean.setText(FileSizeUtil.getFileSize(MyApplication.file.length(), "MB"));
		// An empty or null activity text is shown as 未推广 rather than a blank row.
		if(!TextUtils.isEmpty(MyApplication.userInfo.getActivityText())){
			publish.setText(MyApplication.userInfo.getActivityText());
		}else{
			publish.setText("未推广");
		}
		VolleyImageUtil.loadImage(MyApplication.userInfo.getUsericon(), usericon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_publish_know:
			publishDialog.dismiss();
			break;
		case R.id.dialog_nickname_cancel:
			descriptionDialog.dismiss();
			break;
		// Validation and saving are left to settingDialogText, which keeps the dialog open when
		// the input is empty.
		case R.id.dialog_nickname_sure:
			settingDialogText();
			break;
		// The new sex is shown at once and saved at once as "1" (male) or "0" (female), matching
		// the mapping in settingContent.
		case R.id.dialog_sex_man:
			sex.setText("男");
			sexDialog.dismiss();
			sexText=String.valueOf(1);
			sendUserInfo();
			break;
		case R.id.dialog_sex_woman:
			sex.setText("女");
			sexDialog.dismiss();
			sexText=String.valueOf(0);
			sendUserInfo();
			break;
		case R.id.frag_minemarket_user_linear:
			UserActivity.startIntent(context);
			break;
		case R.id.frag_minemarket_sex_linear:
			showSexDialog();
			break;
		case R.id.frag_minemarket_description_linear:
			dialogTitle.setText("请输入一句话介绍");
			showDescriptionDialog(DialogEmun.DIALOG_DESCRIPTION);
			break;
		case R.id.frag_minemarket_phone_linear:
			dialogTitle.setText("请输入电话号码");
			showDescriptionDialog(DialogEmun.DIALOG_PHONE);
			break;
		case R.id.frag_minemarket_address_linear:
			// The flag on MyApplication is cleared before the address dialog opens, ahead of the
			// PoiUtil search that confirming the address starts.
			MyApplication.canPoi=false;
			dialogTitle.setText("请输入地址");
			showDescriptionDialog(DialogEmun.DIALOG_ADDRESS);
			break;
		case R.id.frag_minemarket_changepsw_linear:
			ChangePswActivity.startIntent(context);
			break;
		case R.id.frag_minemarket_clean_linear:
			// The label is set to "0M" directly rather than measured again after the delete.
			MyApplication.file.delete();
			clean.setText("0M");
			break;
		case R.id.frag_minemarket_publish_linear:
			dialogTitle.setText("请填写活动标题");
			showDescriptionDialog(DialogEmun.DIALOG_PUBLISH);
			break;
		case R.id.frag_minemarket_setting_linear:
			SettingActivity.startIntent(context);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	/**
	 * 发送用户信息
	 */
	private void sendUserInfo(){
		// Posts the pending edits to URLContant.changeUserInfo; the reply goes to MineListener,
		// and no error listener is passed.
		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				URLContant.changeUserInfo, new MineListener(), null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Each field is added only when non-empty, so the server receives just the values
				// that were edited.
				if(!TextUtils.isEmpty(sexText)) map.put("sex", sexText);
				if(!TextUtils.isEmpty(phoneText)) map.put("phone", phoneText);
				if(!TextUtils.isEmpty(descriptionText)) map.put("profile", descriptionText);
				// The address is sent together with coordinates read from userInfo, which
				// PoiUtil.searchPoi is expected to have filled before this call.
				if(!TextUtils.isEmpty(addressText)){
					map.put("address", addressText);
					map.put("lng", MyApplication.userInfo.getUserLat());
					map.put("lat", MyApplication.userInfo.getUserLan());
				}
				if(!TextUtils.isEmpty(publishText)) map.put("activityText", publishText);
				System.out.println("sex    "+sexText+"    "+descriptionText+"   "+addressText+"    "+phoneText);
				// The session token is added last, and the map then goes to MyApplication.postKey
				// before Volley sends it.
				map.put("token", MyApplication.userInfo.getToken());
				MyApplication.postKey(map);
				return map;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}
	
	/**
	 * Parses the JSON reply into CodeInfo after unicode decoding and stores its key through
	 * MyApplication.keepPrivateKey. Code 0 copies the server's values into userInfo and saves
	 * them; any other code discards the edits.
	 */
	class MineListener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			System.out.println("changeuserinfo    "+JsonUniCodeUtil.decodeUnicode(response));
			codeInfo=new Gson().fromJson(
					JsonUniCodeUtil.decodeUnicode(response),CodeInfo.class);
			if(codeInfo!=null){
				MyApplication.keepPrivateKey(codeInfo);
				// The code arrives as a string, so Integer.valueOf turns it into the int the
				// switch needs.
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					codeResponseInfo=codeInfo.getResponse();
					if(codeResponseInfo!=null){
						MyApplication.userInfo.setSex(codeResponseInfo.getSex());
						MyApplication.userInfo.setDescription(codeResponseInfo.getProfile());
						MyApplication.userInfo.setTelephone(codeResponseInfo.getPhone());
						MyApplication.userInfo.setAddress(codeResponseInfo.getAddress());
						MyApplication.userInfo.setActivityText(codeResponseInfo.getActivityText());
						MyApplication.keepUser();
						ToastUtil.showToast(context, "修改成功");
						// The pending fields are cleared so that a later save does not resend
						// values that are already stored.
						sexText=descriptionText=phoneText=addressText=publishText="";
						if(isPublish&&publishDialog!=null){
							publishDialog.show();
						}
						isPublish=false;
					}
					break;
				default:
					sexText=descriptionText=phoneText=addressText=publishText="";
					// The labels were already changed before the request, so rebuilding them from
					// userInfo reverts the screen to the last saved values.
					settingContent();
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
		
	}

	private void showSexDialog(){
		if(sexDialog!=null){
			sexDialog.show();
		}
	}
	
	/**
	 * Reads the trimmed dialog text and writes it into the row chosen by dialog_flag. It then
	 * saves the matching field; for example, dialog_flag 2 sets phoneText and posts it.
	 * Whitespace-only input is treated as empty.
	 */
	private void settingDialogText(){
		wordboxText=dialogEt.getText().toString().trim();
		if(!wordboxText.equals("")){
			dialogTvs[dialog_flag].setText(wordboxText);
			descriptionDialog.dismiss();
			if(dialog_flag==DialogContant.DESCRIPTION){
				descriptionText=wordboxText;
				sendUserInfo();
			}else if(dialog_flag==DialogContant.TELEPHONE){
				phoneText=wordboxText;
				sendUserInfo();
			}else if(dialog_flag==DialogContant.ADDRESS){
				addressText=wordboxText;
				// The address is not posted here; addressText stays pending and the text is handed
				// to PoiUtil.searchPoi instead.
				PoiUtil.searchPoi(addressText,true);
			}else if(dialog_flag==4){
				publishText=wordboxText;
				isPublish=true;
				sendUserInfo();
			}
		}else{
			ToastUtil.showToast(context, "请输入内容");
		}
	}
	
	private void showDescriptionDialog(DialogEmun dialogEmun){
		if(sexDialog!=null){
			dialogEt.setText("");
			descriptionDialog.show();
			// Subtracting one converts the enum's index into a position in dialogTvs; the flag is
			// set before the user can confirm.
			dialog_flag=dialogEmun.getDialogIndex()-1;
		}
	}
}
