/*
 * Input checks for empty fields and mobile numbers.
 */
package com.solroto.wutongshu.util;

import android.text.TextUtils;

public class RegexUtil {

	/**
	 * 任意一个为空即返回true
	 */
	public static boolean isEmpty(String... texts) {
		// Called with no arguments, the loop never runs and the result is false.
		for (String text : texts) {
			if (TextUtils.isEmpty(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 11位、以1开头的手机号
	 */
	public static boolean checkCellphone(String phone) {
		// matches requires the whole string to fit: 13900000001 passes, while 2390000000 and
		// 1370000 fail.
		return phone != null && phone.matches("1\\d{10}");
	}
}
