/*
 * Image-loader post-processor that rescales each decoded bitmap so that it covers a fixed viewport
 * while keeping its aspect ratio.
 */
package com.uc.searchbox.imagecroper;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class CropBitmapProcessor implements BitmapProcessor {
	private final int viewportWidth;
	private final int viewportHeight;

	public CropBitmapProcessor(int width, int height) {
		this.viewportWidth = width;
		this.viewportHeight = height;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		Rect scaled = CropUtils.computeScaledRect(bitmap.getWidth(),
				bitmap.getHeight(), viewportWidth, viewportHeight);

		// Filtering is on. A scaled size of zero in either dimension, as a 0x0 viewport produces,
		// makes createScaledBitmap throw IllegalArgumentException.
		return Bitmap.createScaledBitmap(bitmap, scaled.width(),
				scaled.height(), true);
	}

	public static CropBitmapProcessor of(int width, int height) {
		return new CropBitmapProcessor(width, height);
	}

}
