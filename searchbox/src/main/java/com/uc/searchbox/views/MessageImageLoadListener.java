/*
 * Passes the outcome of an image load to the message button. A finished load hands the bitmap to
 * showStrongImage, while a failed or cancelled load hands it null. Starting a load does nothing.
 */
package com.uc.searchbox.views;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.lang.ref.WeakReference;

class MessageImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	/**
	 * The button is held weakly, so a pending load does not keep it alive; once the button is
	 * collected, results are dropped.
	 */
	WeakReference<MainActivityMessageBtn> buttonRef;

	MessageImageLoadListener(MainActivityMessageBtn button) {
		this.buttonRef = new WeakReference<>(button);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The null checks cover both a missing reference and a button that has already been
		// collected.
		if ((this.buttonRef != null) && (this.buttonRef.get() != null)) {
			this.buttonRef.get().showStrongImage(null);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if ((this.buttonRef != null) && (this.buttonRef.get() != null)) {
			this.buttonRef.get().showStrongImage(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if ((this.buttonRef != null) && (this.buttonRef.get() != null)) {
			this.buttonRef.get().showStrongImage(null);
		}
	}
}
