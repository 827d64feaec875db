/*
 * Splash screen: shows its layout for two seconds, then opens MainActivity on the activity tab and
 * finishes itself.
 */
package com.solroto.wutongshu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.solroto.wutongshu.constant.TabConstant;

public class WelcomeActivity extends Activity {

	/**
	 * Delay in milliseconds before MainActivity is started.
	 */
	private static final long AFTER_SECOND = 2000;

	private Context context = this;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);

		settingContent();
	}

	private void settingContent() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MainActivity.startIntent(context, TabConstant.TAB_ACTIVITY, false);
				// Finishing removes the splash from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		}, AFTER_SECOND);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back during the delay leaves the app without opening MainActivity
		handler.removeCallbacksAndMessages(null);
	}
}
