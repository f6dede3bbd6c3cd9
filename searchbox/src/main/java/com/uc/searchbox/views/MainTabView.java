/*
 * A tab button made of two stacked icons, a light one and a dark one, whose scales show whether
 * the tab is active, plus a content image and a tip badge. At inflation the tab starts inactive,
 * and setIconsActive switches it straight to active with no animation. fadeIn and fadeOut each
 * cancel the other's running animator, then drive a scale value to 0.9 or to 0 over 300 ms by
 * default. Listener classes that are given this view apply that value as it changes. setContentImg
 * and setTipVisible change only the image and the badge.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.uc.searchbox.R;

public class MainTabView extends RelativeLayout {

	/**
	 * Each holds the most recent animator for its direction, so the opposite fade can cancel it
	 * while it is running.
	 */
	private ValueAnimator toInactiveAnimator;
	private ValueAnimator toActiveAnimator;

	/**
	 * Package-private, so other classes in this package can reach and scale these icons.
	 */
	View lightIcon;
	View darkIcon;

	private ImageView contentIcon;
	private View titleTips;

	public MainTabView(Context context) {
		this(context, null);
	}

	public MainTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.main_tabview, this, true);
		lightIcon = findViewById(R.id.light_ic);
		darkIcon = findViewById(R.id.dark_ic);
		contentIcon = (ImageView) findViewById(R.id.content_ic);
		titleTips = findViewById(R.id.tab_title_tips);
		// Calls the no-argument initView, so every new tab starts with the inactive scales.
		initView();
	}

	/**
	 * Inactive look: dark icon at scale 0, light icon at 0.9.
	 */
	public void initView() {
		ViewHelper.setScaleX(darkIcon, 0.0f);
		ViewHelper.setScaleY(darkIcon, 0.0f);
		ViewHelper.setScaleX(lightIcon, 0.9f);
		ViewHelper.setScaleY(lightIcon, 0.9f);
	}

	/**
	 * Active look: both icons at 0.9, the same scale fadeIn ends on.
	 */
	public void setIconsActive() {
		ViewHelper.setScaleX(lightIcon, 0.9f);
		ViewHelper.setScaleY(lightIcon, 0.9f);
		ViewHelper.setScaleX(darkIcon, 0.9f);
		ViewHelper.setScaleY(darkIcon, 0.9f);
	}

	public void setTipVisible(boolean visible) {
		if (visible) {
			titleTips.setVisibility(View.VISIBLE);
		} else {
			// GONE, so the hidden badge takes no space in the layout.
			titleTips.setVisibility(View.GONE);
		}
	}

	public void fadeOut() {
		fadeOutWithDuration(300);
	}

	public void fadeOutWithDuration(long duration) {
		// Cancels a running fadeIn first so two animators never drive the same icons at once.
		if (toActiveAnimator != null && toActiveAnimator.isRunning()) {
			toActiveAnimator.cancel();
		}

		// Shrinks from the active scale 0.9 down to 0.
		toInactiveAnimator = ValueAnimator.ofFloat(0.9f, 0f);
		// The duration is in milliseconds; fadeOut passes 300.
		toInactiveAnimator.setDuration(duration);
		toInactiveAnimator.addUpdateListener(new TabScaleUpdateListener(this));
		toInactiveAnimator.start();
		toInactiveAnimator.addListener(new TabScaleResetListener(this));
	}

	public void fadeIn() {
		fadeInWithDuration(300);
	}

	public void fadeInWithDuration(long duration) {
		if (toInactiveAnimator != null && toInactiveAnimator.isRunning()) {
			toInactiveAnimator.cancel();
		}

		// Overshoots to 1, dips to 0.8, then settles at the active rest scale 0.9.
		toActiveAnimator = ValueAnimator.ofFloat(0f, 1f, 0.8f, 0.9f);
		toActiveAnimator.setDuration(duration);
		toActiveAnimator.addUpdateListener(new TabScaleListener(this));
		toActiveAnimator.start();
		toActiveAnimator.addListener(new MainTabAnimatorListener(this));
	}

	/**
	 * Only the content image changes; the two state icons keep their current scales.
	 */
	public void setContentImg(int resId) {
		contentIcon.setImageResource(resId);
	}
}
