/*
 * Decodes an image file down-sampled by a power of two, while keeping it no smaller than the
 * requested size.
 */
package com.solroto.wutongshu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileToImgUtil {

	/**
	 * 按所需宽高采样读取图片，避免大图占满内存
	 */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// Doubles the sample while halving once more still covers both targets. A 4000×3000 file
		// for 1000×750 goes 1, 2, 4 and stops before 8, so it decodes at 1000×750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
