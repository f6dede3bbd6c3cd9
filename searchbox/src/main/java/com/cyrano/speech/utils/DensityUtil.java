package com.cyrano.speech.utils;

import android.content.Context;

/**
 * Values are returned as float, so the +0.5 only rounds when the caller truncates to int. With
 * density 2.0, 10 dp gives 20.5, which truncates to 20 px.
 */
public class DensityUtil {
	/**
	 * Converts a dp value to pixels, rounded by adding 0.5.
	 */
	public static float dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return dpValue * scale + 0.5f;
	}

	/**
	 * Converts a pixel value to dp, rounded by adding 0.5.
	 */
	public static float px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return pxValue / scale + 0.5f;
	}

	/**
	 * Converts a pixel value to sp, rounded by adding 0.5.
	 */
	public static float px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return pxValue / fontScale + 0.5f;
	}

	/**
	 * Converts an sp value to pixels, rounded by adding 0.5.
	 */
	public static float sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return spValue * fontScale + 0.5f;
	}
}
