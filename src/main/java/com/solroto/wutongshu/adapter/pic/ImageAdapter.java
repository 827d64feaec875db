/*
 * Shows one album's images as grid cells, each loaded from its local path. A click records the
 * image in MyApplication.imgInfo, tells the optional handler which position was chosen, and opens
 * ClipImageActivity.
 */
package com.solroto.wutongshu.adapter.pic;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.ClipImageActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.bean.ImgInfo;

import java.util.List;

/**
 * 一个相册的图片网格；点击一张图片即以它为头像，进入裁剪页
 */
public class ImageAdapter extends BaseAdapter {

	private Activity activity;
	private List<ImgInfo> dataList;
	/** 选中图片时要通知的Handler，可为null */
	private Handler handler;

	public ImageAdapter(Activity activity, List<ImgInfo> dataList, Handler handler) {
		this.activity = activity;
		this.dataList = dataList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_image, parent, false);
		}
		// The row view itself is cast to ImageView, so item_image must have an ImageView as its
		// root.
		MyApplication.loader.displayImage("file://" + dataList.get(position).imagePath, (ImageView) convertView,
				MyApplication.options);
		// The listener is replaced on each bind, so a recycled cell reports its current position
		// rather than the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// imgInfo is set before the handler message and the clip screen start, so both
				// find the chosen image already in place.
				MyApplication.imgInfo = dataList.get(position);
				if (handler != null) {
					// The message's what field carries the clicked position.
					handler.sendEmptyMessage(position);
				}
				ClipImageActivity.startIntent(activity, false);
			}
		});
		return convertView;
	}
}
