/*
 * Toggles a view's visibility around a view animation. The view is held weakly so the listener
 * does not keep it alive, and every callback does nothing once the view has been collected.
 */
package com.uc.searchbox.browser;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.lang.ref.WeakReference;

/**
 * flag 0: shows the view when the animation starts; flag 1: hides it when the animation ends.
 */
public class VisibilityAnimationListener implements AnimationListener {
	private WeakReference<View> viewRef;
	private int flag = 0;
	public VisibilityAnimationListener(int flagType, View v){
		this.flag = flagType;
		viewRef = new WeakReference<View>(v);
	}
	@Override
	public void onAnimationStart(Animation animation) {
		View v = getView();
		// Any other flag value, for example 2, leaves the view untouched in both callbacks.
		if(v != null && flag == 0){
			v.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		View v = getView();
		if(v != null && flag == 1){
			v.clearAnimation();
			// GONE also removes the view from layout, unlike INVISIBLE.
			v.setVisibility(View.GONE);
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	private View getView(){
		if(viewRef != null && viewRef.get() != null)
			return viewRef.get();
		return null;
	}
}
