/*
 * Lets the user choose a user type before registration. Tapping the browse row highlights it and
 * stores type "0". Tapping the business row opens a full-screen list dialog of subtypes read from
 * a string array, and picking one stores its row id plus one. Either choice sets isAfterSelect and
 * saves the user through MyApplication.keepUser(). The Next button opens RegisterFirstActivity
 * only once that flag is set, and the running instance is published in the static userTypeActivity
 * field.
 */
package com.solroto.wutongshu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.adapter.UserTypeAdapter;
import com.solroto.wutongshu.util.DialogUtil;
import com.solroto.wutongshu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UserTypeActivity extends Activity implements View.OnClickListener {
	/**
	 * The activity itself, used wherever a Context is needed and cast back to Activity or
	 * UserTypeActivity in onCreate and initDialogView.
	 */
	private Context context = this;
	private LinearLayout browseLinear;
	private LinearLayout businessLinear;
	private TextView browseTv, businessTv, next;
	private ImageView browseIv, businessIv;

	private View usertypeView;
	private ListView dialogLv;
	private Dialog usertypeDialog;
	/**
	 * Subtype labels shared by the dialog's adapter and the item listener, which reads a label
	 * back by row id.
	 */
	private List<String> datas = new ArrayList<String>();
	/**
	 * Becomes true after either kind of selection; nothing in this class sets it back to false, so
	 * later taps on Next always proceed.
	 */
	private boolean isAfterSelect;

	public static UserTypeActivity userTypeActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_usertupe);
		// Publishes the running instance so other classes can reach it through the static field.
		userTypeActivity = (UserTypeActivity) context;

		initView();
		// initDatas runs before initDialogView, so the adapter built there receives a list that
		// already holds every label.
		initDatas();
		initDialogView();
	}

	private void initDatas() {
		String[] types = getResources().getStringArray(R.array.dialog_usertype);
		for (int i = 0; i < types.length; i++) {
			datas.add(types[i]);
		}
	}

	private void initDialogView() {
		usertypeView = LayoutInflater.from(context).inflate(
				R.layout.dialog_usertype, null);
		dialogLv = (ListView) usertypeView
				.findViewById(R.id.dialog_usertype_lv);
		usertypeDialog = DialogUtil.getFullScreenDialog((Activity) context,
				usertypeView);
		// Back cannot close the dialog; picking a row, which calls dismiss, is the only way out
		// that the code here provides.
		usertypeDialog.setCancelable(false);
		// 为Dialog中的listview提供适配器
		dialogLv.setAdapter(new UserTypeAdapter(context, datas));
		dialogLv.setOnItemClickListener(new LoginFragOnItemClickListener());
	}

	private void initView() {
		browseLinear = (LinearLayout) findViewById(R.id.act_usertype_browse_linear);
		businessLinear = (LinearLayout) findViewById(R.id.act_usertype_business_linear);

		browseTv = (TextView) findViewById(R.id.act_usertype_borwse_tv);
		businessTv = (TextView) findViewById(R.id.act_usertype_business_tv);

		browseIv = (ImageView) findViewById(R.id.act_usertype_borwse_iv);
		businessIv = (ImageView) findViewById(R.id.act_usertype_business_iv);

		next = (TextView) findViewById(R.id.act_usertype_next);
		// 设置监听
		browseLinear.setOnClickListener(this);
		businessLinear.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_usertype_browse_linear:
			browseTv.setTextColor(getResources().getColor(
					R.color.act_register_user_check));
			businessTv.setTextColor(getResources().getColor(
					R.color.act_register_user_nocheck));

			browseIv.setImageResource(R.drawable.act_register_browse);
			businessIv
					.setImageResource(R.drawable.act_usertype_market_nockeck);

			isAfterSelect = true;// 选择了用户类型
			// Browse is stored as "0" and business subtypes start at "1", so the two kinds of
			// choice never share a code.
			MyApplication.userInfo.setUserType("0");
			MyApplication.keepUser();
			break;
		case R.id.act_usertype_business_linear:
			// Only the text colours change here; the icons switch to the business state after a
			// row is actually picked in the dialog.
			if (usertypeDialog != null) {
				usertypeDialog.show();

				browseTv.setTextColor(getResources().getColor(
						R.color.act_register_user_nocheck));
				businessTv.setTextColor(getResources().getColor(
						R.color.act_register_user_check));
			}
			break;
		case R.id.act_usertype_next:
			// Without a prior selection the user stays here and sees a toast instead of moving on.
			if (isAfterSelect) {
				RegisterFirstActivity.startIntent(context);
			} else {
				ToastUtil.showToast(context, "您还没有选择用户类型");
			}
			break;
		}
	}

	public static void startIntent(Context context) {
		Intent intent = new Intent(context, UserTypeActivity.class);
		context.startActivity(intent);
	}

	class LoginFragOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// 设置图片
			browseIv.setImageResource(R.drawable.act_usertype_common_nockeck);
			businessIv.setImageResource(R.drawable.act_register_business);
			// The row id is used as the list index. If the adapter reports id 2, the label becomes
			// datas.get(2) and the stored type is "3".
			businessTv.setText(datas.get((int) id));

			usertypeDialog.dismiss();
			// Business is marked as chosen only after a subtype is picked, not when the dialog
			// opens.
			isAfterSelect = true;// 选择了用户类型
			MyApplication.userInfo.setUserType(String.valueOf((int) id + 1));
			MyApplication.keepUser();
		}
	}

}
