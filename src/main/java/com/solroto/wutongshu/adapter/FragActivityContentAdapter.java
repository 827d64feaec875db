/*
 * Binds a list of CodeResponseInfo entries to rows showing a shop's avatar, name, profile, an
 * optional distance and, when the constructor flag is set, an activity bar with its text. Rows are
 * recycled through a ViewHolder kept in the view tag, and the holder sizes each new row and its
 * icon from the screen width. Avatars load through MyApplication.loader with the shared display
 * options.
 */
package com.solroto.wutongshu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.util.LayoutSizeUtil;

import java.util.List;

public class FragActivityContentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Fixed for the adapter's lifetime; it decides whether the activity bar is shown on every row
	 * or on none.
	 */
	private boolean isShowAttention;
	private List<CodeResponseInfo> codeResponseInfos;

	public FragActivityContentAdapter(Context context,
			List<CodeResponseInfo> codeResponseInfos, boolean isShowAttention) {
		this.context = context;
		this.codeResponseInfos = codeResponseInfos;
		this.isShowAttention = isShowAttention;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is read on each call, so entries added by the caller
		// appear after notifyDataSetChanged.
		return codeResponseInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and gets its holder only when no recycled view is offered;
		// otherwise the holder is taken back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_frag_activity_content, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CodeResponseInfo codeResponseInfo = codeResponseInfos.get(position);
		// 是否显示活动栏
		if (isShowAttention) {
			holder.attentionLinear.setVisibility(View.VISIBLE);
			holder.description.setMaxLines(2);

			holder.discount.setText(codeResponseInfo.getActivityText());
		} else {
			// The line limit is set in both branches, so a recycled row always shows at most two
			// lines of profile.
			holder.attentionLinear.setVisibility(View.GONE);
			holder.description.setMaxLines(2);

		}
		holder.shopname.setText(codeResponseInfo.getNickerName());
		holder.description.setText(codeResponseInfo.getProfile());
		// 如果为空
		if (TextUtils.isEmpty(codeResponseInfo.getDistance())) {
			holder.distance.setVisibility(View.GONE);
		} else {
			// Visibility is set back to VISIBLE because a recycled row may have been hidden by an
			// earlier entry; a distance of "120" shows as "120m".
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(codeResponseInfo.getDistance() + "m");
		}

		System.out.println("name     " + codeResponseInfo.getNickerName());
		// The image is requested on every bind, so a recycled icon is replaced with the current
		// entry's avatar.
		MyApplication.loader.displayImage(codeResponseInfo.getHeadImg(),
				holder.icon, MyApplication.options);
		System.out.println("headimg    " + codeResponseInfo.getHeadImg() + "\n"
				+ codeResponseInfo.getUrl());

		return convertView;
	}

	class ViewHolder {
		private LinearLayout linear;
		private LinearLayout attentionLinear;

		private ImageView icon;
		private TextView shopname;
		private TextView distance;
		private TextView description;
		private TextView discount;

		ViewHolder(View v) {
			linear = (LinearLayout) v
					.findViewById(R.id.item_frag_activity_content_linear);
			attentionLinear = (LinearLayout) v
					.findViewById(R.id.item_frag_activity_content_activity_linear);

			icon = (ImageView) v.findViewById(R.id.item_frag_activity_content_icon);
			shopname = (TextView) v
					.findViewById(R.id.item_frag_activity_content_shopname);
			distance = (TextView) v
					.findViewById(R.id.item_frag_activity_content_distance);
			description = (TextView) v
					.findViewById(R.id.item_frag_activity_content_description);
			discount = (TextView) v
					.findViewById(R.id.item_frag_activity_content_discount);

			//适配
			LayoutSizeUtil.setLinearParentHeight(linear,
					MyApplication.screenWidth * 90 / 480);
			// The row height above and the icon's side are both screenWidth*90/480; at a width of
			// 720 that is 64800/480 = 135 px, and at 1080 the integer result is 202. The cast
			// requires the icon's parent to be a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
			lp.height = lp.width = MyApplication.screenWidth * 90 / 480;
			icon.setLayoutParams(lp);
		}

	}

}
