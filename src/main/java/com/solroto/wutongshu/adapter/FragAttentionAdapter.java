/*
 * Binds CodeResponseInfo entries into the same row layout used for activity content. Each row
 * shows the avatar, name and a two-line profile, and the activity bar appears only when the entry
 * has activity text. Distance is hidden on every row, and rows are recycled through a ViewHolder
 * stored in the view tag.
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

import java.util.List;

public class FragAttentionAdapter extends BaseAdapter {

	private Context context;
	private List<CodeResponseInfo> codeResponseInfos;

	public FragAttentionAdapter(Context context,
			List<CodeResponseInfo> codeResponseInfos) {
		this.context = context;
		this.codeResponseInfos = codeResponseInfos;
	}

	@Override
	public int getCount() {
		// The list must not be null; its current size is read on each call.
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
		// Inflates a row only when no recycled view is offered; otherwise reuses the holder from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_frag_activity_content, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind so each row, new or recycled, shows at most two lines of profile.
		holder.description.setMaxLines(2);
		CodeResponseInfo responseInfo = codeResponseInfos.get(position);
		// 设置图片
		MyApplication.loader.displayImage(responseInfo.getHeadImg(),
				holder.icon, MyApplication.options);
		holder.shopname.setText(responseInfo.getNickerName());
		holder.description.setText(responseInfo.getProfile());
		// Hidden on every row, since these entries show no distance.
		holder.distance.setVisibility(View.GONE);
		// 如果活动为空，则活动不显示
		if (TextUtils.isEmpty(responseInfo.getActivityText())) {
			holder.activityLinear.setVisibility(View.GONE);
		} else {
			// VISIBLE is restored because a recycled row may have had its bar hidden for an entry
			// without activity text.
			holder.activityLinear.setVisibility(View.VISIBLE);
			holder.discount.setText(responseInfo.getActivityText());
		}

		return convertView;
	}

	class ViewHolder {
		private LinearLayout activityLinear;

		private ImageView icon;
		private TextView shopname;
		private TextView distance;
		private TextView description;
		private TextView discount;

		ViewHolder(View v) {
			activityLinear = (LinearLayout) v
					.findViewById(R.id.item_frag_activity_content_activity_linear);

			icon = (ImageView) v
					.findViewById(R.id.item_frag_activity_content_icon);
			shopname = (TextView) v
					.findViewById(R.id.item_frag_activity_content_shopname);
			distance = (TextView) v
					.findViewById(R.id.item_frag_activity_content_distance);
			description = (TextView) v
					.findViewById(R.id.item_frag_activity_content_description);
			discount = (TextView) v
					.findViewById(R.id.item_frag_activity_content_discount);
		}
	}

}
