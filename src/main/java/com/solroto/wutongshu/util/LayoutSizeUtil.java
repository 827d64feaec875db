/*
 * Changes the height or top margin of a LinearLayout by editing its existing layout params and
 * reapplying them.
 */
package com.solroto.wutongshu.util;

import android.widget.LinearLayout;

public class LayoutSizeUtil {

	/**
	 * 设置线性布局的高度
	 * 
	 * @param linear
	 *            被设置的布局
	 * @param layoutHeight
	 *            要设置的布局高度
	 */
	public static void setLinearParentHeight(LinearLayout linear,
			int layoutHeight) {
		// The cast only succeeds when the layout's parent is a LinearLayout; with other parents it
		// throws ClassCastException.
		android.widget.LinearLayout.LayoutParams rl = (android.widget.LinearLayout.LayoutParams) linear
				.getLayoutParams();
		rl.height = layoutHeight;
		// Reapplying the params makes the view lay itself out again with the new height.
		linear.setLayoutParams(rl);
	}

	/**
	 * 设置线性布局的上边距
	 * 
	 * @param linear
	 *            被设置的布局
	 * @param marginTop
	 *            要设置的布局上边距
	 */
	public static void setLinearParentMarginTop(LinearLayout linear,
			int marginTop) {
		android.widget.LinearLayout.LayoutParams rl = (android.widget.LinearLayout.LayoutParams) linear
				.getLayoutParams();
		// Units are whatever the caller passes, taken as pixels.
		rl.topMargin = marginTop;
		linear.setLayoutParams(rl);
	}
}
