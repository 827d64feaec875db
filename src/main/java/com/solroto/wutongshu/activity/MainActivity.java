/*
 * Hosts five tabs in one container, showing one fragment at a time and highlighting the chosen
 * tab's icon and text. The fragments, their list, the fragment manager and the tab views are
 * static, so static methods such as settingTab and settingShowTab act on state set up by the
 * latest onCreate. When no token is stored, the three user-specific slots start out pointing at
 * the login page. settingFragments later swaps in the pages for a logged-in user.
 */
package com.solroto.wutongshu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.constant.IntentConstant;
import com.solroto.wutongshu.constant.ShopTypeConstant;
import com.solroto.wutongshu.constant.TabConstant;
import com.solroto.wutongshu.fragment.ActivityFragment;
import com.solroto.wutongshu.fragment.ArroundFragment;
import com.solroto.wutongshu.fragment.AttentionFragment;
import com.solroto.wutongshu.fragment.LoginFragment;
import com.solroto.wutongshu.fragment.MineCommonFragment;
import com.solroto.wutongshu.fragment.MineMarketFragment;
import com.solroto.wutongshu.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragBaseActivity implements View.OnClickListener {

	/**
	 * Shows the page currently at which, then swaps in the logged-in pages and shows which again.
	 * Example: logged out, with which = TAB_MINE and userType 1, the login page is shown or kept,
	 * the slot becomes mineMarketFragment, and settingTab replaces the page with it.
	 */
	public static void settingShowTab(int which, int userType){
		showPage(fragments.get(which));
		
		settingFragments(userType);
		settingTab(which);
	}
	
	// Puts the logged-in pages into the tabs; the mine tab depends on the user type
	private static void settingFragments(int userType){
		// User type 0 gives the common mine page and 1 the market page. Any other value leaves the
		// mine slot as it was, while attention and news are still replaced.
		switch (userType) {
		case 0:
			fragments.set(TabConstant.TAB_MINE, mineCommonFragment);
			break;
		case 1:
			fragments.set(TabConstant.TAB_MINE, mineMarketFragment);
			break;
		}
		fragments.set(TabConstant.TAB_ATTENTION, attentionFragment);
		fragments.set(TabConstant.TAB_NEWS, newsFragment);
	}

	private static ActivityFragment activityFragment;
	private static ArroundFragment arroundFragment;
	private static AttentionFragment attentionFragment;
	private static NewsFragment newsFragment;
	private static LoginFragment loginFragment;
	private static MineCommonFragment mineCommonFragment;
	private static MineMarketFragment mineMarketFragment;
	/**
	 * Indexed by TabConstant values in the same order as tabIvs and tabTvs (activity, arround,
	 * attention, news, mine). settingTab uses one index for both, so these positions must line up.
	 */
	public static List<Fragment> fragments;

	public static FragmentManager fm;
	public static FragmentTransaction ft;
	/**
	 * Last fragment handed to showPage. It is compared by reference, so asking for the same page
	 * twice does nothing.
	 */
	private static Fragment shownFragment;
	public static final int linearId = R.id.act_main_linear;
	private int which;
	
	private LinearLayout activityLinear;
	private LinearLayout arroundLinear;
	private LinearLayout attentionLinear;
	private LinearLayout newsLinear;
	private LinearLayout mineLinear;
	
	private ImageView activityIv;
	private ImageView arroundIv;
	private ImageView attentionIv;
	private ImageView newsIv;
	private ImageView mineIv;
	
	private TextView activityTv;
	private TextView arroundTv;
	private TextView attentionTv;
	private TextView newsTv;
	private TextView mineTv;
	
	private Context context = this;
	public static MainActivity mainActivity;
	
	private static ImageView[] tabIvs = new ImageView[5];
	private static TextView[] tabTvs = new TextView[5];
	private static int tabCheckColor;
	private static int tabNoCheckColor;
	private static final int[] tabImgChecks = {R.drawable.tab_activity_check, R.drawable.tab_arround_check,
		R.drawable.tab_attention_check, R.drawable.tab_news_check, R.drawable.tab_mine_check};
	private static final int[] tabImgNoChecks = {R.drawable.tab_activity_nocheck, R.drawable.tab_arround_nocheck,
		R.drawable.tab_attention_nocheck, R.drawable.tab_news_nocheck, R.drawable.tab_mine_nocheck};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SDKInitializer.initialize(context);
		
		setContentView(R.layout.act_main);

		// fm and the tab views must be set before the first showPage and settingTab, and
		// initFragments must fill the list before settingContent shows a page. The intent extra
		// picks the starting tab, defaulting to TAB_ACTIVITY.
		fm = getSupportFragmentManager();
		mainActivity = (MainActivity) context;
		initView();
		initTabColor();
		initFragments();
		settingContent();
		settingTab(getIntent().getIntExtra(IntentConstant.TOMAIN, TabConstant.TAB_ACTIVITY));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTabColor(){
		tabCheckColor = context.getResources().getColor(R.color.layout_tab_text_check);
		tabNoCheckColor = context.getResources().getColor(R.color.layout_tab_text_nocheck);
	}
	
	private void initFragments() {
		activityFragment = ActivityFragment.newInstance();
		arroundFragment = ArroundFragment.newInstance();
		attentionFragment = AttentionFragment.newInstance();
		newsFragment = NewsFragment.newInstance();
		loginFragment = LoginFragment.newInstance();
		mineCommonFragment = MineCommonFragment.newInstance();
		mineMarketFragment = MineMarketFragment.newInstance();
		fragments = new ArrayList<>();
		fragments.add(activityFragment);
		fragments.add(arroundFragment);
		fragments.add(attentionFragment);
		fragments.add(newsFragment);
		fragments.add(mineCommonFragment);
		
		// Without a token the user-specific tabs show the login page
		if(TextUtils.isEmpty(MyApplication.userInfo.getToken())){
			fragments.set(TabConstant.TAB_ATTENTION, loginFragment);
			fragments.set(TabConstant.TAB_NEWS, loginFragment);
			fragments.set(TabConstant.TAB_MINE, loginFragment);
		}
	}

	void initView() {
		activityLinear = (LinearLayout) findViewById(R.id.layout_tab_activity_linear);
		arroundLinear = (LinearLayout) findViewById(R.id.layout_tab_arround_linear);
		attentionLinear = (LinearLayout) findViewById(R.id.layout_tab_attention_linear);
		newsLinear = (LinearLayout) findViewById(R.id.layout_tab_news_linear);
		mineLinear = (LinearLayout) findViewById(R.id.layout_tab_mine_linear);

		tabIvs[0] = activityIv = (ImageView) findViewById(R.id.layout_tab_activity_iv);
		tabIvs[1] = arroundIv = (ImageView) findViewById(R.id.layout_tab_arround_iv);
		tabIvs[2] = attentionIv = (ImageView) findViewById(R.id.layout_tab_attention_iv);
		tabIvs[3] = newsIv = (ImageView) findViewById(R.id.layout_tab_news_iv);
		tabIvs[4] = mineIv = (ImageView) findViewById(R.id.layout_tab_mine_iv);
		
		tabTvs[0] = activityTv = (TextView) findViewById(R.id.layout_tab_activity_tv);
		tabTvs[1] = arroundTv = (TextView) findViewById(R.id.layout_tab_arround_tv);
		tabTvs[2] = attentionTv = (TextView) findViewById(R.id.layout_tab_attention_tv);
		tabTvs[3] = newsTv = (TextView) findViewById(R.id.layout_tab_news_tv);
		tabTvs[4] = mineTv = (TextView) findViewById(R.id.layout_tab_mine_tv);

		activityLinear.setOnClickListener(this);
		attentionLinear.setOnClickListener(this);
		arroundLinear.setOnClickListener(this);
		newsLinear.setOnClickListener(this);
		mineLinear.setOnClickListener(this);
	}

	@Override
	void settingTitle() {
		
	}

	@Override
	void settingContent() {
		showPage(activityFragment);
		
		// With a stored token and a non-empty user type, the logged-in pages are swapped into the
		// list without changing what is shown. An empty user type leaves the login page in the
		// attention, news and mine slots.
		if(!TextUtils.isEmpty(MyApplication.userInfo.getToken())){
			if (TextUtils.isEmpty(MyApplication.userInfo.getUserType())) {
			} else {
				settingFragments(Integer.valueOf(MyApplication.userInfo.getUserType()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_tab_activity_linear:
			// The activity and arround tabs set MyApplication.shopTypeId to TYPE_SALE before
			// switching; the other tabs leave it unchanged.
			MyApplication.shopTypeId = ShopTypeConstant.TYPE_SALE;
			settingTab(TabConstant.TAB_ACTIVITY);
			break;
		case R.id.layout_tab_arround_linear:
			MyApplication.shopTypeId = ShopTypeConstant.TYPE_SALE;
			settingTab(TabConstant.TAB_ARROUND);
			break;
		case R.id.layout_tab_attention_linear:
			settingTab(TabConstant.TAB_ATTENTION);
			break;
		case R.id.layout_tab_news_linear:
			settingTab(TabConstant.TAB_NEWS);
			break;
		case R.id.layout_tab_mine_linear:
			settingTab(TabConstant.TAB_MINE);
			break;
		}
	}

	public static void settingTab(int tabIndex) {
		showPage(fragments.get(tabIndex));

		// Gives the chosen tab the checked image and color and the other four the unchecked ones.
		// An index outside 0 to 4 makes fragments.get throw before this loop.
		for (int i = 0; i < tabIvs.length; i++) {
			if(i == tabIndex){
				tabIvs[i].setImageResource(tabImgChecks[i]);
				tabTvs[i].setTextColor(tabCheckColor);
			} else {
				tabIvs[i].setImageResource(tabImgNoChecks[i]);
				tabTvs[i].setTextColor(tabNoCheckColor);
			}
		}
	}
	
	// The support library in use takes a fragment out when it replaces itself, so the page is
	// only replaced when another one is asked for
	private static void showPage(Fragment page) {
		if (page != shownFragment) {
			shownFragment = page;
			ft = fm.beginTransaction();
			ft.replace(linearId, page);
			// commitAllowingStateLoss lets the replace go through even after the activity's state
			// has been saved, at the cost of the change possibly not being restored.
			ft.commitAllowingStateLoss();
		}
	}

	public static void startIntent(Context context, int tab, boolean isAfterRegister){
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(IntentConstant.TOMAIN, tab);
		context.startActivity(intent);
		// After registration, the mine slot of the existing static list is set by the stored user
		// type: 0 gives the common page, any other value the market page. This needs fragments
		// filled by an earlier onCreate and a numeric user type.
		if(isAfterRegister){
			if(Integer.valueOf(MyApplication.userInfo.getUserType()) == 0){
				fragments.set(TabConstant.TAB_MINE, mineCommonFragment);
			} else {
				fragments.set(TabConstant.TAB_MINE, mineMarketFragment);
			}
		}
	}
}
