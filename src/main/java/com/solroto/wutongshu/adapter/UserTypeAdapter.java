/*
 * Shows each type name string as one row of item_usertype; an ArrayAdapter given only a layout
 * resource needs that layout's root to be a TextView.
 */
package com.solroto.wutongshu.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solroto.wutongshu.activity.R;

import java.util.List;

/**
 * 商家用户类型对话框中的列表，一行一种类型
 */
public class UserTypeAdapter extends ArrayAdapter<String> {

	public UserTypeAdapter(Context context, List<String> datas) {
		super(context, R.layout.item_usertype, datas);
	}
}
