/*
 * Controls the visibility of ImageBrowserFragment's title bar around its animations. The bar
 * becomes visible when the show animation starts and invisible when the hide animation ends.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.view.animation.Animation;

class ImageBrowserAnimationListener implements Animation.AnimationListener {
	final ImageBrowserFragment imageBrowserFragment;

	ImageBrowserAnimationListener(ImageBrowserFragment aImageBrowserFragment) {
		imageBrowserFragment = aImageBrowserFragment;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if (arg0 == imageBrowserFragment.hideBarAnimation) {
			imageBrowserFragment.titleBar.setVisibility(View.INVISIBLE);
		}
		// Runs after either animation ends and detaches it from the title bar.
		imageBrowserFragment.titleBar.clearAnimation();

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		if (arg0 == imageBrowserFragment.showBarAnimation) {
			imageBrowserFragment.titleBar.setVisibility(View.VISIBLE);
		}
	}
}
