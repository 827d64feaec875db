package com.solroto.wutongshu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solroto.wutongshu.activity.R;

import java.util.List;

/**
 * 商家用户类型对话框中的列表，一行一种类型
 */
public class UserTypeAdapter extends BaseAdapter {

	private Context context;
	private List<String> datas;

	public UserTypeAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_usertype, parent, false);
		}
		((TextView) convertView).setText(datas.get(position));
		return convertView;
	}
}
