/*
 * Base for one-shot banner animations whose subclasses describe the motion in prepareViews by
 * filling the shared AnimatorSet. A call to animate or start first clears any earlier transform on
 * the view, then lets the subclass build its animators, then applies duration, optional
 * interpolator, optional start delay and the listener bridge before starting the set.
 */
package com.uc.searchbox.commonui.banner.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * @desc 横幅动画
 */
public abstract class BannerAnimation {
    /**
     * 动画执行的时间
     */
    protected long duration = 500;

    /**
     * One AnimatorSet is kept for the object's lifetime, so repeated starts reuse it and the
     * settings applied in start carry over between runs.
     */
    protected AnimatorSet animator = new AnimatorSet();

    private long delay;
    BannerAnimationListener listener;
    private Interpolator interpolator;
    private AnimationListenerBridge bridge;

    /**
     * Order matters: the view is reset before prepareViews so the subclass animates from the
     * neutral state, and settings are applied after it so they cover the animators it added.
     */
    protected void start(final View view) {
        resetViewState(view);

        prepareViews(view);

        animator.setDuration(duration);

        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }

        if (delay > 0) {
            animator.setStartDelay(delay);
        }

        // Removing the previous bridge keeps a reused set from firing each callback once per
        // earlier start; with a null listener the old bridge is dropped and none is added.
        if (bridge != null) {
            animator.removeListener(bridge);
        }
        if (listener != null) {
            bridge = new AnimationListenerBridge(this);
            animator.addListener(bridge);
        }

        animator.start();
    }

    public abstract void prepareViews(View view);

    /**
     * Pivot is not touched, so a pivot set by a transformer or subclass survives the reset.
     */
    public static void resetViewState(View view) {
        ViewHelper.setAlpha(view, 1);
        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);
        ViewHelper.setRotation(view, 0);
        ViewHelper.setRotationY(view, 0);
        ViewHelper.setRotationX(view, 0);
    }

    /**
     * 动画的渐变算法
     */
    public BannerAnimation setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public void animate(final View view) {
        start(view);
    }
}
