/*
 * Drives a 60-second resend countdown on the getcode view of RegisterFirstActivity. startCodePlay
 * schedules ScrollTask once a second on one background thread. Each tick lowers the shared static
 * second and posts a message to myhandler, which updates the view on the thread that created the
 * handler. Once second reaches 0, the next tick sends what_2. That message re-enables the view,
 * shuts the executor down and sets second back to 60 for the next start.
 */
package com.solroto.wutongshu.util;

import android.os.Handler;
import android.os.Message;

import com.solroto.wutongshu.activity.RegisterFirstActivity;
import com.solroto.wutongshu.constant.MsgConstant;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CodeUtil {

	private static CodeUtil codeUtil;
	public static int second = 60;
	public static ScheduledExecutorService scheduledExecutorService;

	private CodeUtil() {
	}

	public static void startCodePlay() {

		// Each call replaces the stored executor, so stopCodePlay only reaches the most recent
		// one.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 1,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止倒计时线程
	 */
	public static void stopCodePlay() {
		// 停止计时器
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	// 接收线程传递的消息
	private static Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MsgConstant.what_1:
				RegisterFirstActivity.getcode.setText(
						second + "秒后重发");
				RegisterFirstActivity.getcode
						.setClickable(false);
				break;
			case MsgConstant.what_2:
				RegisterFirstActivity.getcode.setText("重新获取");
				RegisterFirstActivity.getcode.setClickable(true);
				CodeUtil.stopCodePlay();
				// Reset after stopping so a later startCodePlay counts down from 60 again.
				second = 60;
				break;
			}

		}

	};

	private static class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (this) {

				// Trace from 60: the first tick, after 1 s, shows 59, and tick 60 shows 0. Tick 61
				// finds second at 0 and sends what_2.
				if (second > 0) {
					second--;
					myhandler.sendEmptyMessage(MsgConstant.what_1);
				} else {
					myhandler.sendEmptyMessage(MsgConstant.what_2);
				}
			}
		}
	}
}
