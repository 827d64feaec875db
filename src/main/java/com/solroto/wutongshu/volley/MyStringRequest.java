/*
 * A StringRequest with an unchanged constructor, plus an error listener that answers every failure
 * with the same connection-failed toast.
 */
package com.solroto.wutongshu.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solroto.wutongshu.util.ToastUtil;

/**
 * 应用的POST请求，参数由调用处的getParams给出
 */
public class MyStringRequest extends StringRequest {

	public MyStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	/**
	 * 请求失败时提示用户
	 */
	public static class MyVolleyErrorListener implements Response.ErrorListener {
		private Context context;

		public MyVolleyErrorListener(Context context) {
			this.context = context;
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// The VolleyError is not inspected, so every kind of failure shows the same message.
			ToastUtil.showToast(context, "网络连接失败");
		}
	}
}
