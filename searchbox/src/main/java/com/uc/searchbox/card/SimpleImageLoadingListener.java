/*
 * Gives empty bodies for the start, failure and cancel callbacks of Universal Image Loader's
 * ImageLoadingListener, so subclasses only need to supply the completion callback.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载的简单实现类
 * 
 */
public abstract class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
