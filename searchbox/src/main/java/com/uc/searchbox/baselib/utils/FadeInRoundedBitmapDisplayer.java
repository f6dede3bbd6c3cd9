/*
 * Displays an image through Universal Image Loader with rounded corners, then fades the view in.
 * The parent class applies the rounded bitmap to the view, and the fade runs over the configured
 * number of milliseconds.
 */
package com.uc.searchbox.baselib.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class FadeInRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

	private final int durationMillis;

	public FadeInRoundedBitmapDisplayer(int roundedPixels, int durationMillis) {
		super(roundedPixels);
		this.durationMillis = durationMillis;
	}
	
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		super.display(bitmap, imageAware, loadedFrom);
		// Runs after the parent has set the bitmap, so the fade animates the view that already
		// shows the rounded image.
		FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
	}

}
