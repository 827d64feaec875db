/*
 * Replaces backslash-u escapes of four hex digits in a string with the characters they encode, and
 * leaves other text untouched.
 */
package com.solroto.wutongshu.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUniCodeUtil {

	/**
	 * Matches a literal backslash, the letter u and exactly four hex digits; the six characters
	 * backslash, u, 0, 0, 4, 1 become A.
	 */
	private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/**
	 * 把服务器返回的json中的\\uXXXX转为汉字
	 */
	public static String decodeUnicode(String json) {
		Matcher matcher = UNICODE.matcher(json);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			char c = (char) Integer.parseInt(matcher.group(1), 16);
			// quoteReplacement is needed because appendReplacement would otherwise read a decoded
			// dollar sign or backslash as a group reference or an escape.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
