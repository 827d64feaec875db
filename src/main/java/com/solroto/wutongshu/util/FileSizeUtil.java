/*
 * Converts a byte count to the requested unit in steps of 1024 and prints two decimals.
 */
package com.solroto.wutongshu.util;

import java.text.DecimalFormat;

public class FileSizeUtil {

	/**
	 * 以B、KB、MB或GB显示文件大小
	 */
	public static String getFileSize(long size, String unit) {
		// Any unit other than KB, MB or GB, including B, leaves the raw byte count, but the given
		// unit is still appended: 1536 with KB gives 1.50KB, and with B gives 1536.00B.
		double value = size;
		if ("KB".equals(unit)) {
			value = size / 1024.0;
		} else if ("MB".equals(unit)) {
			value = size / 1024.0 / 1024.0;
		} else if ("GB".equals(unit)) {
			value = size / 1024.0 / 1024.0 / 1024.0;
		}
		return new DecimalFormat("0.00").format(value) + unit;
	}
}
