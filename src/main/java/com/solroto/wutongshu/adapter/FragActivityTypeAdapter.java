/*
 * Shows the shop categories from a string array as selectable items, with one item selected at a
 * time and the first selected at the start. The selected position is kept in ints under key 0. A
 * click first checks the network, then moves the selection, redraws, sets MyApplication.shopTypeId
 * to the position plus one and asks NetListUtil for the first page into the XListView and empty
 * view passed in.
 */
package com.solroto.wutongshu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.bean.FragActivityTypeInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.customview.XListView;
import com.solroto.wutongshu.util.NetListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragActivityTypeAdapter extends BaseAdapter {
	/**
	 * The icon, alternate icon and colour arrays are parallel and indexed by position, so the
	 * category string array must have no more than five entries.
	 */
	private static final int[] typeImgChecks = {
			R.drawable.frag_activity_sale_check,
			R.drawable.frag_activity_market_check,
			R.drawable.frag_activity_building_check,
			R.drawable.frag_activity_food_check,
			R.drawable.frag_activity_other_check };

	private static final int[] typeImgNoChecks = {
			R.drawable.frag_activity_sale_nocheck,
			R.drawable.frag_activity_market_nocheck,
			R.drawable.frag_activity_building_nocheck,
			R.drawable.frag_activity_food_nocheck,
			R.drawable.frag_activity_other_nocheck };

	private static final int[] typeColors = {
			R.color.item_activity_type_sale_check,
			R.color.item_activity_type_market_check,
			R.color.item_activity_type_building_check,
			R.color.item_activity_type_food_check,
			R.color.item_activity_type_other_check };

	/**
	 * Only key 0 is used; it maps to the selected position and starts at 0 to match the first item
	 * marked selected in initDatas.
	 */
	private HashMap<Integer, Integer> ints = new HashMap<Integer, Integer>();

	private Context context;
	private XListView contentXlv;
	private TextView empty;
	private String isActivity;
	private List<FragActivityTypeInfo> fragActivityTypeInfos;

	public FragActivityTypeAdapter(Context context, XListView contentXlv,
			TextView empty, String isActivity) {
		this.context = context;
		this.contentXlv = contentXlv;
		this.empty = empty;
		this.isActivity = isActivity;

		ints.put(0, 0);
		initDatas();
	}

	private void initDatas() {
		fragActivityTypeInfos = new ArrayList<FragActivityTypeInfo>();
		String[] typeTexts = context.getResources().getStringArray(
				R.array.frag_activity_type);

		for (int i = 0; i < typeTexts.length; i++) {
			FragActivityTypeInfo activityTypeInfo;
			// Only the first category starts selected, in line with the initial value stored in
			// ints.
			if (i == 0) {
				activityTypeInfo = new FragActivityTypeInfo(true, typeTexts[i]);
			} else {
				activityTypeInfo = new FragActivityTypeInfo(false, typeTexts[i]);
			}
			fragActivityTypeInfos.add(activityTypeInfo);
		}
	}

	@Override
	public int getCount() {
		return fragActivityTypeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return fragActivityTypeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_frag_activity_type, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 设置内容
		FragActivityTypeInfo activityTypeInfo = fragActivityTypeInfos
				.get(position);
		// 设置各个控件的状态
		settingType(holder, activityTypeInfo.isSelector(), position);
		// 设置内容
		holder.typeText.setText(activityTypeInfo.getTypeText());

		// 设置监听事件
		holder.typeLinear
				.setOnClickListener(new FragActivityTypeOnClickListener(
						position));
		return view;
	}

	/**
	 * A selected item gets its own checked icon and category colour; an unselected one gets its
	 * unchecked icon and a text colour shared by all unselected items.
	 */
	public void settingType(ViewHolder holder, boolean isSelector, int position) {
		if (isSelector) {
			holder.typeIcon.setImageResource(typeImgChecks[position]);
			holder.typeText.setTextColor(context.getResources().getColor(
					typeColors[position]));
		} else {
			holder.typeIcon.setImageResource(typeImgNoChecks[position]);
			holder.typeText.setTextColor(context.getResources().getColor(
					R.color.item_activity_type_text_nocheck));
		}
	}

	class FragActivityTypeOnClickListener implements View.OnClickListener {
		private int position;

		public FragActivityTypeOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only swaps in the offline message; the selection change and the request below still
			// run.
			canNet();
			// 设置旧的不显示
			fragActivityTypeInfos.get(ints.get(0)).setIsSelector(false);
			// Replaces the stored position. With 0 selected and a click on position 3, item 0 is
			// cleared, ints becomes {0=3}, item 3 is marked and shopTypeId becomes 4.
			ints.remove(0);
			ints.put(0, position);
			fragActivityTypeInfos.get(ints.get(0)).setIsSelector(true);
			// Redraws all rows, so both the old and the new item show their new state.
			notifyDataSetChanged();
			// Category ids are one-based, and the request that follows uses this value for the
			// first page.
			MyApplication.shopTypeId = position + 1;
			// 请求第一页数据
			NetListUtil
					.sendList(
							NetListUtil.NONE,
							context,
							isActivity,
							URLContant.tab_arround,
							MyApplication.shopTypeId, contentXlv, empty, 0);
		}
	}

	class ViewHolder {
		private LinearLayout typeLinear;
		private ImageView typeIcon;
		private TextView typeText;

		ViewHolder(View v) {
			typeLinear = (LinearLayout) v
					.findViewById(R.id.item_frag_activity_type_linear);
			typeIcon = (ImageView) v
					.findViewById(R.id.item_frag_activity_type_icon);
			typeText = (TextView) v
					.findViewById(R.id.item_frag_activity_type_text);
		}
	}

	/**
	 * When MyApplication.isNetState is false, hides the content list, shows the empty view and
	 * gives it a no-network message; when online it changes nothing.
	 */
	private void canNet() {
		if (!MyApplication.isNetState) {
			empty.setVisibility(View.VISIBLE);
			contentXlv.setVisibility(View.GONE);
			empty.setText("无法连接网络");
		}
	}

}
