/*
 * Builds random strings from digits, letters or both.
 */
package com.zenvabex.untils;

import java.util.Random;

/**
 * 通用工具
 */
public class AppTools {

	private static final String DIGITS = "0123456789";

	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final Random RANDOM = new Random();

	/**
	 * 生成随机串
	 * 
	 * @param mode 1 纯数字，2 纯字母，其余为数字与字母
	 */
	public static String createRandomNum(int length, int mode) {
		// The pools hold 10, 52 or 62 characters. Mode 1 with length 4 gives four digits, and a
		// length of zero or below returns an empty string.
		String chars = mode == 1 ? DIGITS : mode == 2 ? LETTERS : DIGITS + LETTERS;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
