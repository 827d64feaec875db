/*
 * Avatar crop screen: startIntent stores the source path in a static field, and onCreate decodes
 * that file and hands it to ClipImageLayout. Confirming saves the clipped bitmap to storage,
 * records that local path as the icon, and uploads the file with SendFileUtil to a URL carrying
 * privateKey, token and driveType. On success the returned URL becomes the icon. If
 * MyApplication.isChangeUserIcon is set, a second POST saves it as headImg and the response closes
 * the screens; otherwise the crop, image and album screens close at once.
 */
package com.solroto.wutongshu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.activity.pic.AllAlbumActivity;
import com.solroto.wutongshu.activity.pic.ImageActivity;
import com.solroto.wutongshu.bean.CodeInfo;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.customview.ClipImageLayout;
import com.solroto.wutongshu.util.FileToImgUtil;
import com.solroto.wutongshu.util.ImageUtil;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.SendFileUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片裁剪页
 * 
 * @ClassName: ClipImageActivity
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

	/** 裁剪 */
	private ClipImageLayout clip;
	/** 确认 */
	private TextView sure;
	private Context context = this;
	/** 裁剪图片 */
	private Bitmap bitmap;
	/** 裁剪图片的路径 */
	private static String path;
	/** 发送图片工具类 */
	private SendFileUtil sendFile;
	private static final String KEY = "file";
	/**
	 * Built when the activity is created, so it carries the privateKey and token of that moment;
	 * later key changes do not reach this instance.
	 */
	private final String url = URLContant.sendHeadIcon + "?privateKey="
			+ MyApplication.userInfo.getPrivateKey() + "&token=" + MyApplication.userInfo.getToken()
			+ "&driveType=1";
	/** 发送头像服务器返回的对象 */
	private CodeInfo codeInfo;
	private CodeResponseInfo codeResponseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_clipimage);
		initView();
		// 获取裁剪图片
		getIntentFrom();
		// 设置图片
		settingContent();
	}

	/**
	 * 获取裁剪图片
	 */
	private void getIntentFrom() {
		// Decoded to fit screen width by 4/3 of it; with a 1080-pixel screen width that is 1080 by
		// 1440.
		bitmap = FileToImgUtil.getBitmapFromFile(new File(path),MyApplication.screenWidth, MyApplication.screenWidth * 4 / 3);
	}

	/**
	 * 设置图片
	 */
	private void settingContent() {
		clip.setBitmap(bitmap);
	}

	private void initView() {
		clip = (ClipImageLayout) findViewById(R.id.act_clipimage_clip);
		sure = (TextView) findViewById(R.id.act_clipimage_sure);
		sure.setOnClickListener(this);
	}

	/**
	 * 给服务器发送头像文件
	 */
	private void sendHeadIcon(String path) {
		File file = new File(path);
		// If saving produced no file at that path, nothing is uploaded and no message is shown.
		if (file.exists()) {
			// 发送图片
			sendFile = new SendFileUtil(context, KEY, url, path);
			sendFile.execute();
			sendFile.setOnSendFileListener(new ClipImageOnSendFileListener());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_clipimage_sure:
			// 获取图片
			Bitmap clipBit = clip.clip();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			clipBit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.toByteArray();
			// Saves the compressed crop under the headicon name; the returned local path becomes
			// the icon at once and is the file uploaded next.
			String localUserIocn = ImageUtil.saveBitmap2Sd(
					MyApplication.applicationContext.getResources().getString(
							R.string.headicon),
					ImageUtil.compressImage(clipBit));
			MyApplication.userInfo.setUsericon(localUserIocn);
			MyApplication.keepUser();
			// 给服务器发送用户头像
			sendHeadIcon(localUserIocn);
			break;
		default:
			break;
		}

	}

	/**
	 * path is assigned after startActivity returns; the new activity's onCreate runs later, so it
	 * still reads the value set here.
	 */
	public static void startIntent(Context context, boolean isTakePhoto) {
		Intent intent = new Intent(context, ClipImageActivity.class);
		context.startActivity(intent);
		if (isTakePhoto) {
			path = MyApplication.path;
		} else {
			// Requires MyApplication.imgInfo to be set when the picture came from the album.
			path = MyApplication.imgInfo.imagePath;
		}
	}

	class ClipImageOnSendFileListener implements SendFileUtil.OnSendFileListener {

		@Override
		public void onSuccess(String response) {
			Gson gson = new Gson();
			System.out.println("headicon   "
					+ JsonUniCodeUtil.decodeUnicode(response));
			codeInfo = gson.fromJson(JsonUniCodeUtil.decodeUnicode(response),
					CodeInfo.class);
			if (codeInfo != null) {
				MyApplication.keepPrivateKey(codeInfo);
				// Here a non-zero code is ignored silently, unlike in ChangeImgListener, which
				// shows the error message.
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					codeResponseInfo = codeInfo.getResponse();
					if (null != codeResponseInfo) {

						// The server URL replaces the local file path saved on click.
						MyApplication.userInfo.setUsericon(codeResponseInfo.getUrl());

						MyApplication.keepUser();
						if (MyApplication.isChangeUserIcon) {
							sendFileAgain();
							System.out.println("123");
						} else {
							finish();
							// These static references are null when those screens were never
							// opened, so they are checked first.
							if (null != ImageActivity.imageActivity) {
								ImageActivity.imageActivity.finish();
							}

							if (null != AllAlbumActivity.allAlbumActivity) {
								AllAlbumActivity.allAlbumActivity.finish();
							}
						}
					}
					break;
				default:
					break;
				}
			}

		}
		
		private void sendFileAgain() {
			// Reuses the same token and postKey parameters, adding the uploaded URL as headImg.
			MyStringRequest request=new MyStringRequest(Request.Method.POST, URLContant.changeUserInfo, new ChangeImgListener(), null){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("token", MyApplication.userInfo.getToken());
					map.put("headImg", MyApplication.userInfo.getUsericon());
					MyApplication.postKey(map);
					return map;
				}
			};
			MyApplication.getHttpRequestQueue().add(request);
		}

	}

	
	class ChangeImgListener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			System.out.println("changeimg    " + JsonUniCodeUtil.decodeUnicode(response));
			CodeInfo codeInfo=new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), CodeInfo.class);
			if (codeInfo != null) {
				MyApplication.keepPrivateKey(codeInfo);
				switch (Integer.valueOf(codeInfo.getCode())) {
				case 0:
					CodeResponseInfo codeResponseInfo = codeInfo.getResponse();
					if (codeResponseInfo != null) {
						// The icon becomes the headImg the server returns, which may differ from
						// the uploaded URL.
						MyApplication.userInfo.setUsericon(codeResponseInfo.getHeadImg());
						MyApplication.keepUser();

						finish();
						if (null != ImageActivity.imageActivity) {
							ImageActivity.imageActivity.finish();
						}

						if (null != AllAlbumActivity.allAlbumActivity) {
							AllAlbumActivity.allAlbumActivity.finish();
						}
					}
					break;
				default:
					ToastUtil.showToast(context, codeInfo.getErrorMessage());
					break;
				}
			}
		}
		
	}
}
