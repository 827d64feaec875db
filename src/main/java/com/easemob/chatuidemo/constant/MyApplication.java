/*
 * Android Application subclass that, at process start, builds the app-wide static state every
 * screen reads: the application context, screen size, one shared Volley request queue, the image
 * loader and its display options, the avatar and photo file paths, and the user profile. The
 * profile lives in the static userInfo object and is stored as one Gson JSON string under
 * "userInfoContent" in the "userinfo" SharedPreferences. Callers change userInfo and then call
 * keepUser, and getUserInfoFromSp reloads it. The keepPrivateKey overloads save the privateKey a
 * server response returns, and postKey adds it to the parameters of the next request.
 */
package com.easemob.chatuidemo.constant;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.Gson;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.bean.ImgInfo;
import com.solroto.wutongshu.bean.TabInfo;
import com.solroto.wutongshu.bean.UserInfo;
import com.solroto.wutongshu.bean.VersionInfo;
import com.solroto.wutongshu.constant.ShopTypeConstant;
import com.solroto.wutongshu.customview.XListView;
import com.solroto.wutongshu.util.DateUtil;
import com.solroto.wutongshu.util.LocalUtil;
import com.solroto.wutongshu.util.NetUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application{
	
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	/**
	 * 全局变量
	 */
	public static String currentUserNick = "";
	public static final String HXSECERT = "YOUR_HX_SECRET";
	//屏幕宽高
	public static int screenWidth;
	public static int screenHeight;
	//图片加载
	public static ImageLoader loader;
	public static DisplayImageOptions options;
	/**
	 * ClipImageActivity.startIntent reads imagePath from this object as the image to crop when the
	 * picture did not come from the camera, so it must be set before that call.
	 */
	public static  ImgInfo imgInfo;
	//用户信息
	public static UserInfo userInfo = new UserInfo();
	/**
	 * When true, ClipImageActivity follows a successful avatar upload with a second POST that
	 * saves the returned URL as the profile's headImg before closing.
	 */
	public static boolean isChangeUserIcon;
	public static Context applicationContext;
	public static CodeResponseInfo intentResponseInfo;
	//保存更改后的头像
	public static File file;
	public static String path;
	//保存拍照图片
	public static String takeFilePath;
	public static File takeFile;
	//判断网络状态
	public static boolean isNetState;
	//保存用户信息
	public static SharedPreferences.Editor userSe;
	/**
	 * Assigned only in onCreate by initUserSp; keepUser and getUserInfoFromSp dereference it, so
	 * they work only after onCreate has run.
	 */
	public static SharedPreferences userSp;
	//店铺类型
	public static int shopTypeId = ShopTypeConstant.TYPE_SALE;
	
	
	public LocationClient mLocationClient;
	
	public Vibrator mVibrator;
	
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	//用户位置
	public static LatLng myLatLng;
	//是否有位置信息
	public static boolean canPoi;
	private static RequestQueue queue;
	private BaiduMap map;
	public final String PREF_USERNAME="username";
	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static MyApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
		instance = this;
		// Runs after applicationContext is assigned, because that context is passed in.
		hxSDKHelper.onInit(applicationContext);
		//判断网络是否可用
		checkNetState();
		
		//初始化用户sp
		initUserSp();
		
		// ClipImageActivity.startIntent(context, true) crops the file at this path.
		path = "/sdcard/"+ applicationContext.getResources().getString(R.string.app_name_English) + "/" + applicationContext.getResources().getString(R.string.headicon) + ".png";
		file=new File(path);
		
		takeFilePath = "/sdcard/" + applicationContext.getResources().getString(R.string.app_name_English) + "/" + applicationContext.getResources().getString(R.string.app_name_English) + ".png";
		takeFile = new File(takeFilePath);
		
		//获取屏幕宽高
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Width and height in pixels of the default display; ClipImageActivity decodes crop
		// sources to screenWidth by screenWidth * 4 / 3.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		
		// Created once for the whole process; getHttpRequestQueue returns this instance, or null
		// if onCreate has not run.
		queue=Volley.newRequestQueue(getApplicationContext());
		
		//定位
		LocalUtil.initPhoneLocation(applicationContext);

		
		//图片加载
		initImageLoader();
		
		// Must come after initUserSp, because loading reads userSp.
		getUserInfoFromSp();
		// 已保存的性别和店铺位置不覆盖
		if (TextUtils.isEmpty(userInfo.getSex())) {
			// Saved values win: sex becomes "1" only when the stored profile has none.
			userInfo.setSex(String.valueOf(1));
		}
		// Unlike sex and user coordinates, the phone coordinates are reset to "0" on every launch,
		// whatever was saved.
		userInfo.setPhoneLan(String.valueOf(0));
		userInfo.setPhoneLat(String.valueOf(0));
		// Only userLat is tested, but both coordinates are filled together; a profile with a saved
		// userLat keeps both of its saved values.
		if (TextUtils.isEmpty(userInfo.getUserLat())) {
			userInfo.setUserLat(String.valueOf(40.050089));
			userInfo.setUserLan(String.valueOf(116.413353));
		}
		// Writes the merged profile back so later reads see these defaults.
		keepUser();
		
	}
	/**
	 * 判断网络状态
	 */
	private void checkNetState() {
		// Checked once at startup; isNetState is not updated here afterwards.
		boolean canNetState=NetUtil.checkInterentState(getApplicationContext());
		if (canNetState) {
			isNetState=true;
		}else{
			isNetState=false;
		}
		if (!isNetState) {
			ToastUtil.showToast(applicationContext, "没有网络");
		}
	}
	/**
	 * 配置
	 */
	private void initImageLoader(){
		loader=ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and images load from memory
		// and then disk cache before the network, with the launcher icon shown while loading.
		options= new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}
	/**
	 * 初始化用户sp
	 */
	private void initUserSp() {		
		// MODE_PRIVATE keeps this preferences file readable only by this app.
		userSp = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
	}
	/**
	 * 保存用户信息
	 * json
	 */
	public static void keepUser(){
		// Serializes the whole userInfo object at once; commit writes synchronously on the calling
		// thread.
		userSe = userSp.edit();
		Gson gson = new Gson();
		String userInfoContent = gson.toJson(userInfo);
		userSe.putString("userInfoContent", userInfoContent);
		userSe.commit();
	}
	public static RequestQueue getHttpRequestQueue() {
		return queue;
	}
	public static MyApplication getInstance(){
		return instance;
	}
	/**
	 * The contact, user name, password and logout methods pass straight through to hxSDKHelper.
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}
	/**
	 * 获取用户信息
	 * sp
	 */
	public static void getUserInfoFromSp(){
		Gson gson = new Gson();
		// On first launch the key is missing, so the default is the JSON of a fresh UserInfo and
		// userInfo becomes a new empty object rather than null.
		String userInfoContent = userSp.getString("userInfoContent", gson.toJson(new UserInfo()));
		userInfo = gson.fromJson(userInfoContent, UserInfo.class);
	}
	/**
	 * 保存privatekey
	 */
	public static void keepPrivateKey(CodeInfo codeInfo){
		// A null key leaves the saved key untouched and skips the write; any non-null value, even
		// empty, replaces it. The TabInfo and VersionInfo overloads follow the same rule.
		if (codeInfo.getPrivateKey() != null) {
			userInfo.setPrivateKey(codeInfo.getPrivateKey());
			keepUser();
		}
	}
	/**
	 * 保存privatekey
	 */
	public static void keepPrivateKey(TabInfo tabInfo){
		if (tabInfo.getPrivateKey() != null) {
			userInfo.setPrivateKey(tabInfo.getPrivateKey());
			keepUser();
		}
	}
	/**
	 * 保存privatekey
	 */
	public static void keepPrivateKey(VersionInfo versionInfo){
		if (versionInfo.getPrivateKey() != null) {
			userInfo.setPrivateKey(versionInfo.getPrivateKey());
			keepUser();
		}
	}
	/**
	 * 每次请求服务器提供的统一格式
	 * 含privatekey
	 */
	public static void postKey(Map<String, String> map) {		
		//设备类型
		map.put("driveType", String.valueOf(1));
		// Example: a map holding only token gains driveType "1" and privateKey, which is "" when
		// none is saved yet; existing entries with these two names are overwritten.
		if (userInfo.getPrivateKey() == null) {
			map.put("privateKey", "");
		}else{
			map.put("privateKey", userInfo.getPrivateKey());
		}
	}
	/**
	 * Ends the pull-to-refresh state and stamps the list with the time string from
	 * DateUtil.second2Fromat.
	 */
	public static void stopRefresh(XListView xlv) {
		xlv.stopRefresh();
		xlv.setRefreshTime(DateUtil.second2Fromat());
	}
}
