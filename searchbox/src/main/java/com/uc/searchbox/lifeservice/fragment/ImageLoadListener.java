/*
 * Tracks one pager page's image load through the image loader's callbacks. onLoadingStarted shows
 * the loading indicator and hides the photo. The failed, complete and cancelled callbacks all go
 * through showImage, which hides the indicator, shows the bitmap or an error drawable, and writes
 * the outcome into the adapter's ImageItem at mPos. createItemView later reads that state to
 * decide whether a recreated page reloads its own URL.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;

/**
 * Container and adapter are held weakly so a pending load does not keep a destroyed page or
 * adapter alive; every step tolerates a cleared reference.
 */
class ImageLoadListener implements ImageLoadingListener {

	WeakReference<ImageBrowserPagerAdapter> adapterRef;
	WeakReference<ViewGroup> containerRef;
	/**
	 * Only set in the constructor, so it names a slot in mItems rather than a particular
	 * ImageItem.
	 */
	int mPos;

	ImageLoadListener(ViewGroup container, ImageBrowserPagerAdapter adapter,
			int pos) {
		containerRef = new WeakReference<ViewGroup>(container);
		adapterRef = new WeakReference<ImageBrowserPagerAdapter>(adapter);
		mPos = pos;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ViewGroup container = null;
		if (containerRef != null) {
			container = containerRef.get();
		}
		View loadingView = null;
		PhotoView photoView = null;
		if (container != null) {
			// The lookups search only this page's inflated layout, so concurrent loads for
			// different pages touch only their own views.
			loadingView = container.findViewById(LifeServiceViewIds.pic_loading);
			photoView = (PhotoView) container
					.findViewById(LifeServiceViewIds.pic_photo);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (photoView != null) {
			photoView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		// A failure passes null, so the item is marked failed (1) and a recreated page does not
		// retry its own URL.
		showImage(null);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		showImage(arg2);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		// A cancellation is handled exactly like a failure: null bitmap, error drawable, state 1.
		showImage(null);
	}

	void showImage(Bitmap bitmap) {
		ViewGroup container = null;
		if (containerRef != null) {
			container = containerRef.get();
		}

		PhotoView photoView = null;
		View loadingView = null;
		if (container != null) {
			photoView = (PhotoView) container
					.findViewById(LifeServiceViewIds.pic_photo);
			loadingView = container.findViewById(LifeServiceViewIds.pic_loading);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}

		// A null bitmap shows the centered error drawable and marks the item failed (1). A bitmap
		// is shown fit-centered, zoomable, and marks it loaded (2).
		boolean netImage = bitmap != null;
		if (photoView != null) {
			photoView.setVisibility(View.VISIBLE);
			if (netImage) {
				photoView.setImageBitmap(bitmap);
				photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Zoom is turned on only in this branch, so the error drawable is never made
				// zoomable here.
				photoView.setZoomable(true);
			} else {
				photoView.setImageResource(DrawableResources.image_net_error);
				photoView.setScaleType(ImageView.ScaleType.CENTER);
			}
		}
		if (containerRef != null && adapterRef != null) {
			ImageBrowserPagerAdapter imgAdapter = adapterRef.get();
			if (imgAdapter != null) {
				// mPos must still be a valid index into mItems.
				imgAdapter.mItems.get(mPos).state = netImage ? 2 : 1;
			}
		}
	}

}
