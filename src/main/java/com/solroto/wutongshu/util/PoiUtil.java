/*
 * Turns a free-text address into coordinates and can save the address to the server. searchPoi
 * starts a Baidu city POI search, and the listener takes the first result's location into userInfo
 * as userLat and userLan. MyApplication.canPoi records whether the last search succeeded. When
 * isChange is true, sendUserInfo then posts the address and those coordinates to changeUserInfo.
 * MineListener copies the returned profile fields back into userInfo and persists them.
 */
package com.solroto.wutongshu.util;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiUtil {

	private static CodeInfo codeInfo;
	private static CodeResponseInfo codeResponseInfo;
	/**
	 * 按地址检索POI，并保存其经纬度
	 * 
	 * @param address
	 *            地址
	 * @param isChange
	 *            检索成功后是否提交修改后的用户地址
	 */
	public static void searchPoi(String address, boolean isChange) {
		// A new PoiSearch and listener are created for every call, so each search carries its own
		// address and isChange.
		PoiSearch mPoiSearch = PoiSearch.newInstance();
		System.out.println("near    ");
 		// A null or empty address starts no search, so no callback and no toast follow.
 		if (!TextUtils.isEmpty(address)) {
			mPoiSearch.setOnGetPoiSearchResultListener(new PoiUtilOnGetPoiSearchResultListener(address, isChange));
			// The city is an empty string; only the address keyword narrows the search.
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city("").keyword(address));
		}
		
	}

	
	static class PoiUtilOnGetPoiSearchResultListener implements OnGetPoiSearchResultListener {

		private String address;
		private boolean isChange;
		
		public PoiUtilOnGetPoiSearchResultListener(String address, boolean isChange) {
			this.address = address;
			this.isChange = isChange;
		}
		
		@Override
		public void onGetPoiResult(PoiResult result) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				MyApplication.canPoi = true;
				List<PoiInfo> poiInfos = result.getAllPoi();
				// Only the first POI is used; the rest of the results are ignored.
				PoiInfo poiInfo = poiInfos.get(0);
				MyApplication.userInfo
						.setUserLat(String.valueOf(poiInfo.location.latitude));
				MyApplication.userInfo
						.setUserLan(String.valueOf(poiInfo.location.longitude));
				MyApplication.keepUser();
				
				// With isChange false the coordinates are only saved locally and nothing is sent.
				if (isChange) {	
					if (MyApplication.canPoi) {
						sendUserInfo(address);
					} else {
						ToastUtil.showToast(MyApplication.applicationContext, "无法定位到改地址，请重新输入");
					}
				}
				
			} else {
				// On any search error the user sees a toast and canPoi is cleared, so callers can
				// tell the address could not be located.
				ToastUtil.showToast(MyApplication.applicationContext, "无法定位到改地址，请重新输入");
				MyApplication.canPoi = false;
			}
		}

		/**
		 * Detail results are not requested by this class, so nothing is done here.
		 */
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

		}

	}
	
	private static void sendUserInfo(final String address) {
		MyStringRequest request = new MyStringRequest(Request.Method.POST,
				URLContant.changeUserInfo, new MineListener(), null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("address", address);
				// lng is filled from userLat and lat from userLan, the values just saved in
				// onGetPoiResult.
				map.put("lng", MyApplication.userInfo.getUserLat());
				map.put("lat", MyApplication.userInfo.getUserLan());
				map.put("token", MyApplication.userInfo.getToken());
				MyApplication.postKey(map);
				return map;
			}
		};
		MyApplication.getHttpRequestQueue().add(request);
	}
	
	static class MineListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("changeuserinfo    " + JsonUniCodeUtil.decodeUnicode(response));
			// The Unicode escapes are decoded before parsing so the fields hold readable text.
			codeInfo = new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
			if (codeInfo != null) {
				MyApplication.keepPrivateKey(codeInfo);
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					codeResponseInfo = codeInfo.getResponse();
					// A success code with no response body updates nothing and shows no toast.
					if (codeResponseInfo != null) {
						MyApplication.userInfo.setSex(codeResponseInfo.getSex());
						MyApplication.userInfo.setDescription(codeResponseInfo.getProfile());
						MyApplication.userInfo.setTelephone(codeResponseInfo.getPhone());
						MyApplication.userInfo.setAddress(codeResponseInfo.getAddress());
						MyApplication.userInfo.setActivityText(codeResponseInfo.getActivityText());
						MyApplication.keepUser();
						ToastUtil.showToast(MyApplication.applicationContext, "修改成功");
					}
					break;

				default:
					// Non-zero codes only show the server's message; userInfo keeps its current
					// values.
					ToastUtil.showToast(MyApplication.applicationContext, codeInfo.getErrorMessage());
					break;
				}
			}
		
		}
	}
}
