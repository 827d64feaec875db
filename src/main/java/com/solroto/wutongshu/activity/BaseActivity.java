/*
 * Abstract base for screens that share the title bar: initView sets the layout, then binds and
 * configures the back, title and right views, then calls the subclass's initContentView. Because
 * of this order, subclasses can look up their own views in initContentView. The activity itself
 * handles clicks on the title buttons, so subclasses route them in onClick.
 */
package com.solroto.wutongshu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("InlinedApi")
@SuppressWarnings("deprecation")
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	
	protected Context context = this;
	/** 标题布局 */
	protected ImageView back;
	/** 标题布局 */
	protected TextView title;
	/** 标题布局 */
	protected TextView right;
	
	protected void initView(int layoutId,boolean isShowBack,boolean isShowRight){
		
		setContentView(layoutId);
		//初始化标题
		this.initTitleView(isShowBack, isShowRight);
		//初始化其他内容
		initContentView();
		
	}
	/**
	 * 初始化标题类
	 */
	@SuppressLint("NewApi")
	protected void initTitleView(boolean isShowBack,boolean isShowRight){
		
		back = (ImageView) findViewById(R.id.layout_title_back);
		
		title = (TextView) findViewById(R.id.layout_title_title);
		
		
		right = (TextView) findViewById(R.id.layout_title_right);
		if (isShowBack) {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(this);
		}else{
			// INVISIBLE keeps the back button's space so the title does not shift, while the
			// hidden right view is GONE and takes no space.
			back.setVisibility(View.INVISIBLE);
		}
		if (isShowRight) {
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(this);
		}else{
			right.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 提供标题修改接口
	 */
	protected void settingTitle(String titleText){
		// title stays null until initTitleView has run, so calling this earlier does nothing.
		if (title != null) {
			title.setText(titleText);
		}
	}
	abstract void settingContent();
	abstract void initContentView();
}
