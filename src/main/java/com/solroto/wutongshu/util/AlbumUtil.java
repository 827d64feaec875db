/*
 * Reads every image path and album name from the external media store and groups them into
 * AlbumInfo entries with their counts. A lazily created shared instance holds the ContentResolver,
 * so init must be called before getImagesBucketList.
 */
package com.solroto.wutongshu.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.solroto.wutongshu.bean.AlbumInfo;
import com.solroto.wutongshu.bean.ImgInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取图片，按相册分组
 */
public class AlbumUtil {

	private static AlbumUtil helper;
	private ContentResolver resolver;

	private AlbumUtil() {
	}

	public static AlbumUtil getHelper() {
		if (helper == null) {
			helper = new AlbumUtil();
		}
		return helper;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * 每次调用都重新查询媒体库
	 */
	public List<AlbumInfo> getImagesBucketList(boolean refresh) {
		// A LinkedHashMap keeps albums in first-seen order. Because rows arrive newest first,
		// albums are ordered by their latest image, and each album's list starts with its newest
		// image.
		LinkedHashMap<String, AlbumInfo> buckets = new LinkedHashMap<String, AlbumInfo>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor gives an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indices follow the projection order: 0 is the path and 1 is the album
				// name.
				String bucketName = cursor.getString(1);
				AlbumInfo album = buckets.get(bucketName);
				if (album == null) {
					album = new AlbumInfo();
					album.bucketName = bucketName;
					album.imageList = new ArrayList<ImgInfo>();
					buckets.put(bucketName, album);
				}
				ImgInfo imgInfo = new ImgInfo();
				imgInfo.imagePath = cursor.getString(0);
				album.imageList.add(imgInfo);
				album.count++;
			}
			cursor.close();
		}
		return new ArrayList<AlbumInfo>(buckets.values());
	}
}
