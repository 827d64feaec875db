/*
 * Formats the current time as month-day hour:minute:second, for example 03-07 14:05:09.
 */
package com.solroto.wutongshu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 当前时间，作为列表的刷新时间显示
	 */
	public static String second2Fromat() {
		// A new formatter per call means no SimpleDateFormat instance is shared between calls.
		return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
