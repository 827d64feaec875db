/*
 * Starts Baidu location tracking and keeps the latest phone position. initPhoneLocation first
 * initialises the map SDK, then configures a LocationClient for high-accuracy fixes in gcj02
 * coordinates about every 1000 ms. LocalUtilLocationListener stores each fix in myLatLng and
 * copies it into MyApplication.userInfo as phoneLat and phoneLan, which NetListUtil later reads.
 */
package com.solroto.wutongshu.util;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.easemob.chatuidemo.constant.MyApplication;

public class LocalUtil {
	private static Vibrator mVibrator;
	private static LocationClient mLocationClient;
	private static BaiduMap map;
	/**
	 * 设置定位模式 Hight_Accuracy 高精度 Battery_Saving 电池节省 Device_Sensors 仅设备（Gps）
	 */
	private static LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

	/**
	 * 设置返回经纬度坐标类型 gcj02 国测局加密经纬度坐标 bd09 百度加密经纬度坐标 bd09ll 百度加密经纬度坐标
	 * 
	 */
	private static String tempcoor = "gcj02";
	
	/**
	 * 用户手机端的经纬度
	 */
	public static LatLng myLatLng;

	public static void initPhoneLocation(Context context) {
		// SDK initialisation must run before SDK components such as LocationClient are used.
		registerLocal(context);

		mLocationClient = new LocationClient(context);

		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode); // 设置定位模式
		option.setCoorType(tempcoor); // 设置返回的坐标类型
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true); // 打开gps
		option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true); // 设置是否在stop时不杀死定位服务进程
		option.setEnableSimulateGps(false); // 设置是否允许gps仿真结果
		option.setIsNeedLocationDescribe(true);// 是否需要位置描述信息
		option.setIsNeedLocationPoiList(true);// 是否需要POI信息

		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.registerLocationListener(new LocalUtilLocationListener());
	}

	private static void registerLocal(Context context) {
		// 在使用SDK各组件之前初始化context信息
		SDKInitializer.initialize(context);
	}

	static class LocalUtilLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every fix overwrites the previous one; only the latest position is kept.
			myLatLng = new LatLng(location.getLatitude(), location
					.getLongitude());
			
			// Latitude goes into phoneLat and longitude into phoneLan, both as decimal strings.
			MyApplication.userInfo.setPhoneLat(String.valueOf(myLatLng.latitude));
			MyApplication.userInfo.setPhoneLan(String.valueOf(myLatLng.longitude));
			System.out.println("lanlat   " + myLatLng.toString());
			System.out.println("phonelat   " + String.valueOf(myLatLng.latitude));
			System.out.println("phonelan   " + String.valueOf(myLatLng.longitude));
			// keepUser runs on every fix, so about once per second while the client is running.
			MyApplication.keepUser();
		}
	}
}
