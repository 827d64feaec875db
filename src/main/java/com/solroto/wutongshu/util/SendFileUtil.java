/*
 * Posts one file as a multipart form field, named by key, to url on a new background thread. It
 * then hands the reply body to the listener on the main thread, or shows an upload-failed toast
 * when no reply was read. Construct it with the context, key, url and path, set the listener, then
 * call execute; each execute starts a separate upload.
 */
package com.solroto.wutongshu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以multipart/form-data上传一个文件，服务器的回复在主线程交给OnSendFileListener
 */
public class SendFileUtil {

	/**
	 * Fixed boundary string; the request framing relies on it not appearing inside the file's
	 * bytes.
	 */
	private static final String BOUNDARY = "----SendFileUtilBoundary";

	private Context context;
	private String key;
	private String url;
	private String path;
	private OnSendFileListener onSendFileListener;

	public interface OnSendFileListener {
		void onSuccess(String response);
	}

	public SendFileUtil(Context context, String key, String url, String path) {
		this.context = context;
		this.key = key;
		this.url = url;
		this.path = path;
	}

	public void setOnSendFileListener(OnSendFileListener onSendFileListener) {
		this.onSendFileListener = onSendFileListener;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = send();
				// The Handler is bound to the main looper, so the toast and the listener run on
				// the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// null means send failed at some step; a non-null reply with no listener
						// set is dropped.
						if (response == null) {
							ToastUtil.showToast(context, "上传失败");
						} else if (onSendFileListener != null) {
							onSendFileListener.onSuccess(response);
						}
					}
				});
			}
		}).start();
	}

	private String send() {
		try {
			File file = new File(path);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			// Part header: the opening boundary, the form field name and file name, a generic
			// binary type, and the blank line that starts the data.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			copy(new FileInputStream(file), out);
			// The closing boundary ends with two extra dashes to mark the last part.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// HttpURLConnection throws on error status codes here, which lands in the catch and
			// yields null.
			copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// copy closes only the input stream; the caller closes the output.
		in.close();
	}
}
