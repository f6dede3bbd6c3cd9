/*
 * Creates the CropView image loader and computes the size at which a source scales to cover a
 * destination without distortion.
 */
package com.uc.searchbox.imagecroper;

import android.graphics.Rect;

class CropUtils {

	static ImageLoader createLoader(CropView cropView) {
		return UniversalImageLoader.createFor(cropView);
	}

	static Rect computeScaledRect(final int srcWidth, final int srcHeight,
			final int destWidth, final int destHeight) {

		final Rect scaledSize;
		if (srcWidth == destWidth && srcHeight == destHeight) {
			scaledSize = new Rect(0, 0, destWidth, destHeight);
		} else {
			final float scale;
			// Cross-multiplied aspect comparison: a relatively wider source matches the
			// destination height, otherwise the width. For example, 400x800 into 200x200 gives
			// scale 0.5 and a 200x400 result.
			if (srcWidth * destHeight > destWidth * srcHeight) {
				scale = destHeight / (float) srcHeight;
			} else {
				scale = destWidth / (float) srcWidth;
			}

			final int scaledWidth = (int) (0.5f + scale * srcWidth);
			final int scaledHeight = (int) (0.5f + scale * srcHeight);
			scaledSize = new Rect(0, 0, scaledWidth, scaledHeight);
		}

		return scaledSize;
	}
}
