/*
 * Shared durations in milliseconds: ten minutes is 600000, one week 604800000.
 */
package com.taobao.wswitch.constant;

public class Constants {
	public final static Long TEN_MINUTES = 10 * 60 * 1000L;//10分钟
	public final static Long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;//1周
}
