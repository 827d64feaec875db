/*
 * Two bitmap helpers: one re-encodes as JPEG at falling quality until the data fits in 100 KB, and
 * the other writes a PNG into the folder of the avatar file held by MyApplication.
 */
package com.solroto.wutongshu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.easemob.chatuidemo.constant.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/** 压缩后的最大字节数 */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * 降低JPEG质量，直到图片不超过100KB
	 */
	public static Bitmap compressImage(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps through 100, 90 and so on down to 10, so there are at most ten encodings;
		// if even quality 10 exceeds 100 KB, that result is kept.
		while (baos.size() > MAX_BYTES && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] bytes = baos.toByteArray();
		// The decoded bitmap has the same pixel size as the input, and only the JPEG loss differs.
		// If decoding fails, the original is returned.
		Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return compressed != null ? compressed : bitmap;
	}

	/**
	 * 保存到头像所在的目录，返回文件路径
	 */
	public static String saveBitmap2Sd(String name, Bitmap bitmap) {
		File dir = MyApplication.file.getParentFile();
		// Creates the folder if needed; an existing folder is left as it is.
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The same path is returned whether or not the write succeeded.
		return file.getPath();
	}
}
