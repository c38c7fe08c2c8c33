/*
 * Formats the integer part of a percentage and the current clock time.
 */
package com.zenvabex.untils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 百分数的整数部分，如 45.6 → "45"
	 */
	public static String getPercent(double percent) {
		// The cast truncates toward zero, so -45.6 gives "-45".
		return String.valueOf((int) percent);
	}

	/**
	 * 当前时间 HH:mm:ss
	 */
	public static String getCurTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}
}
