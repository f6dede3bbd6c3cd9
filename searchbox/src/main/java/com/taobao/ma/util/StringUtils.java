/*
 * Scan SDK piece (missing from the tree).
 */
package com.taobao.ma.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
