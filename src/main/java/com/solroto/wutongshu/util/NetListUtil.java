/*
 * Fetches a paged list of nearby items from a POST endpoint and shows it in an XListView. sendList
 * records whether activities were requested and sends a bounding box around the stored phone
 * coordinates, along with the page start and size 10. ListListener parses the reply into TabInfo.
 * On code 0 an initial load or refresh replaces the shared codeResponseInfos list and builds a new
 * adapter. A load-more appends to that list and notifies the existing adapter. tabInfo,
 * codeResponseInfos, contentAdapter and orActivity are static and shared across all calls, so a
 * load-more depends on an earlier load having built the adapter.
 */
package com.solroto.wutongshu.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.adapter.FragActivityContentAdapter;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.bean.TabInfo;
import com.solroto.wutongshu.customview.XListView;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetListUtil {

	// 网络请求的是活动还是嗨歌 false或不填为嗨歌或者活动下的嗨歌 true为活动
	public static TabInfo tabInfo;
	public static List<CodeResponseInfo> codeResponseInfos;
	private static FragActivityContentAdapter contentAdapter;
	private static boolean orActivity;
	// 此类型为无刷新的初次网络加载
	public static final int NONE = 1;
	// 此类型为下拉刷新
	public static final int REFRESH = 2;
	// 此类型为上拉加载
	public static final int LOADMORE = 3;
	private static final int SIZE = 10;
	
	private int startNum;
	
	/**
	 * 纬度缩放范围
	 */
	private static final double scaleLat = 0.033489;
	/**
	 * 经度缩放范围
	 */
	private static final double scaleLan = 0.025823;

	public static void sendList(final int isRefreshOrLoadmore,
			final Context context, final String isActivity, final String url,
			final int shopType, final XListView contentXlv, final TextView empty, final int startNum) {
		// Any value other than "false" or "true" leaves orActivity as the previous call set it.
		if (isActivity.equals("false")) {
			orActivity = false;
		} else if (isActivity.equals("true")) {
			orActivity = true;
		}

		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				url,
				new ListListener(context, contentXlv, empty, isRefreshOrLoadmore),
				new MyStringRequest.MyVolleyErrorListener(context)) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				System.out.println("latlatlat     " + MyApplication.userInfo.getPhoneLan());
				// maxLat and minLat are the stored phoneLan value plus and minus scaleLat, and
				// maxLng and minLng are phoneLat plus and minus scaleLan. Example: phoneLan 116.40
				// gives maxLat 116.433489 and minLat 116.366511. A missing or non-numeric stored
				// value makes Double.valueOf throw here.
				map.put("maxLat", String.valueOf(Double.valueOf(MyApplication.userInfo.getPhoneLan()) + scaleLat));
				map.put("minLat", String.valueOf(Double.valueOf(MyApplication.userInfo.getPhoneLan()) - scaleLat));
				map.put("maxLng", String.valueOf(Double.valueOf(MyApplication.userInfo.getPhoneLat()) + scaleLan));
				map.put("minLng", String.valueOf(Double.valueOf(MyApplication.userInfo.getPhoneLat()) - scaleLan));
				map.put("isActivity", isActivity);
				map.put("shopTypeId", String.valueOf(shopType));
				// This is the startNum method parameter; with size 10 it selects the page window.
				map.put("startNum", String.valueOf(startNum));
				map.put("size", String.valueOf(SIZE));
				// The location string is the phoneLan value, a comma, then the phoneLat value.
				map.put("location", MyApplication.userInfo.getPhoneLan() + "," + MyApplication.userInfo.getPhoneLat());
				MyApplication.postKey(map);
				return map;
			}
		};

		MyApplication.getHttpRequestQueue().add(request);
	}

	static class ListListener implements Response.Listener<String> {

		// 上下文
		private Context context;
		private XListView contentXlv;
		private TextView empty;
		private int isRefreshOrLoadmore;

		public ListListener(Context context, XListView contentXlv,
				TextView empty, int isRefreshOrLoadmore) {
			this.context = context;
			this.contentXlv = contentXlv;
			this.empty = empty;
			this.isRefreshOrLoadmore = isRefreshOrLoadmore;
		}

		@Override
		public void onResponse(String response) {
			System.out.println("arroundlist    "
					+ JsonUniCodeUtil.decodeUnicode(response));

			tabInfo = new Gson().fromJson(
					JsonUniCodeUtil.decodeUnicode(response), TabInfo.class);
			if (tabInfo != null) {
				MyApplication.keepPrivateKey(tabInfo);
				// Integer.valueOf throws if the code field is absent or not numeric.
				switch (Integer.valueOf(tabInfo.getCode())) {
				case 0:
					// A null list forces the replace path even for LOADMORE, so the first
					// successful load always creates the list.
					if (isRefreshOrLoadmore == NONE || isRefreshOrLoadmore == REFRESH || codeResponseInfos == null) {
						codeResponseInfos = tabInfo.getResponse();
						// An empty first page hides the list and shows the empty text instead.
						if (codeResponseInfos.size() == 0) {
							empty.setVisibility(View.VISIBLE);
							empty.setText("什么也没有......");
							contentXlv.setVisibility(View.GONE);
							
							
						} else {
							empty.setVisibility(View.GONE);
							contentXlv.setVisibility(View.VISIBLE);
							contentAdapter = new FragActivityContentAdapter(
									context, codeResponseInfos, orActivity);
							contentXlv.setAdapter(contentAdapter);
						}
					} else if (isRefreshOrLoadmore == LOADMORE) {
						if (tabInfo.getResponse().size() == 0) {
							ToastUtil.showToast(context, "已无更多数据");
						} else {
							// Appends to the same list object that was handed to the current
							// adapter, then tells the adapter the data changed.
							codeResponseInfos.addAll(tabInfo.getResponse());
							System.out.println("size   " + codeResponseInfos.size());
							contentAdapter.notifyDataSetChanged();
						}
					}
					break;

				default:
					// Any non-zero code shows the server's error message and leaves the list
					// unchanged.
					ToastUtil.showToast(MyApplication.applicationContext,
							tabInfo.getErrorMessage());
					break;
				}
			}
		}
	}
}
