/*
 * Downloads an image with Volley and puts the decoded bitmap into an ImageView. loadImage queues
 * the request on the shared queue, and the success listener sets the bitmap; the error listener
 * does nothing.
 */
package com.solroto.wutongshu.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.easemob.chatuidemo.constant.MyApplication;

public class VolleyImageUtil {

	public static void loadImage(String url, final ImageView iv) {
		// A null or empty URL sends no request and leaves the view as it is.
		if (!TextUtils.isEmpty(url)) {
			// Max width and height of 0 tell Volley to decode at full size. RGB_565 stores 2 bytes
			// per pixel and no alpha, so transparency is lost.
			ImageRequest request = new ImageRequest(url, new VolleyImageListener(iv),
					0, 0, Bitmap.Config.RGB_565, new VolleyImageErrorListener(iv));
			MyApplication.getHttpRequestQueue().add(request);
		}
	}

	static class VolleyImageListener implements Response.Listener<Bitmap> {

		private ImageView iv;

		public VolleyImageListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onResponse(Bitmap bitmap) {
			iv.setImageBitmap(bitmap);
		}
	}

	static class VolleyImageErrorListener implements Response.ErrorListener {

		private ImageView iv;

		public VolleyImageErrorListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {

		}

	}
}
