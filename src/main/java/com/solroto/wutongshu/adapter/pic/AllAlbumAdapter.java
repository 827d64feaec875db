/*
 * Binds each AlbumInfo in the constructor's list to a row with the album's name, its image count
 * and a cover loaded from its first image path.
 */
package com.solroto.wutongshu.adapter.pic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.bean.AlbumInfo;

import java.util.List;

/**
 * 相册列表：封面（第一张图片）、名称和图片数量
 */
public class AllAlbumAdapter extends BaseAdapter {

	private Context context;
	private List<AlbumInfo> dataList;

	public AllAlbumAdapter(Context context, List<AlbumInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_allalbum, parent, false);
		}
		// The count goes through String.valueOf because TextView.setText(int) would treat a bare
		// int as a string resource id.
		AlbumInfo album = dataList.get(position);
		((TextView) convertView.findViewById(R.id.item_allalbum_name)).setText(album.bucketName);
		((TextView) convertView.findViewById(R.id.item_allalbum_count)).setText(String.valueOf(album.count));
		MyApplication.loader.displayImage("file://" + album.imageList.get(0).imagePath,
				(ImageView) convertView.findViewById(R.id.item_allalbum_cover), MyApplication.options);
		return convertView;
	}
}
