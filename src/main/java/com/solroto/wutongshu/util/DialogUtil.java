/*
 * Wraps a caller-supplied view in a dialog. getFullScreenDialog uses the mydialog style and widens
 * the window through setParams.
 */
package com.solroto.wutongshu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.R;

public class DialogUtil {

	/**
	 * 使用AlertDialog构建的Dialog
	 */
	public static Dialog getDialog(Activity context , View view) {
		return new AlertDialog.Builder(context).setView(view).create();
	}
	
	/**
	 * 按屏幕宽度比例设置宽度的Dialog
	 */
	public static Dialog getFullScreenDialog(Activity context, View view) {
		final Dialog dialog = new Dialog(context, R.style.mydialog);
        dialog.setContentView(view);
        // setParams changes this attribute object in place, so the width takes effect without a
        // separate setAttributes call. Example: screenWidth 1080 gives 1080 * 450 / 480 = 1012 in
        // integer division.
        ViewGroup.LayoutParams lp = dialog.getWindow().getAttributes();
        setParams(context, lp);
		return dialog;
	}
	
	// 设置dialog的布局参数
	private static void setParams(Activity context , ViewGroup.LayoutParams lp) {
		// 宽度为屏幕宽度的450/480
		lp.width = MyApplication.screenWidth * 450 / 480;
	}
}
