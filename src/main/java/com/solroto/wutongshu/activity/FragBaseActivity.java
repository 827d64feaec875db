/*
 * Base for fragment-hosting activities, giving subclasses a context field and three setup hooks to
 * implement.
 */
package com.solroto.wutongshu.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public abstract class FragBaseActivity extends FragmentActivity {
	protected Context context = this;
	
	abstract void initView();
	
	abstract void settingTitle();
	
	abstract void settingContent();
}
