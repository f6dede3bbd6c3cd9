/*
 * Drives a loading bar through two timed stages and then finishes it on demand. start() animates
 * progress from 0 to 800 over four seconds; when that animator ends, onAnimationEnd chains a
 * slower six-second run to 980, where the bar waits. stop() jumps to a target value and posts
 * mHideRunnable to reset and hide the bar shortly after, while stopImmediately() resets and hides
 * at once.
 */
package com.uc.searchbox.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.uc.searchbox.commonui.view.ILoading;

/**
 * 自动先加载一部分，然后，停到一个很高的进度
 * 在加载完了以后，快速加载到100%
 */
public class AutoStepProgressBar extends ProgressBar implements
        AnimatorListener, ILoading {
    private static final int FIRST_STEP_MAX_VAL = 800;
    private static final int SECOND_STEP_MAX_VAL = 980;
    private static final int FIRST_STEP_DURATION = 4000;
    private static final int SECOND_STEP_DURATION = 6000;
    private static final int HIDE_DELAY = 100;

    private ValueAnimator mProgressAnimator;
    private boolean mIsStop = false;

    public AutoStepProgressBar(Context context) {
        this(context, null);
    }

    public AutoStepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoStepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void start() {
        // A second start() while either stage is running, or while the bar rests at 980, is
        // ignored until a stop clears mProgressAnimator, which stays non-null through both stages.
        if (mProgressAnimator != null) {
            return;
        }

        // Cancels a hide still pending from an earlier stop(), which would otherwise hide the bar
        // that is being restarted.
        removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);
        setProgress(0);

        mProgressAnimator = ObjectAnimator.ofInt(this, "progress", 0, FIRST_STEP_MAX_VAL);
        mProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mProgressAnimator.setDuration(FIRST_STEP_DURATION);
        mProgressAnimator.addListener(this);
        mProgressAnimator.start();
        mIsStop = false;
    }

    @Override
    public void stop() {
        // Completes the bar to its current maximum.
        stop(getMax());
    }

    public void stop(int targetProgress) {
        stopProgressAnimation();

        setProgress(targetProgress);

        // 快速完成，然后，再过一段时间把消息去掉
        postDelayed(mHideRunnable, HIDE_DELAY);
    }

    @Override
    public void stopImmediately() {
        stopProgressAnimation();

        setProgress(0);
        setVisibility(View.GONE);
    }

    private void stopProgressAnimation() {
        removeCallbacks(mHideRunnable);

        if (mProgressAnimator != null) {
            // Listeners are dropped before cancel so that ending this animator cannot reach
            // onAnimationEnd and start the second stage.
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.cancel();
            mProgressAnimator = null;
            if (!mIsStop) {
                mIsStop = true;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the first-stage animator carries this listener; the second is started without one,
        // so the chain ends at 980 and no further stage follows.
        mProgressAnimator.removeAllListeners();
        mProgressAnimator = ObjectAnimator.ofInt(this, "progress", FIRST_STEP_MAX_VAL, SECOND_STEP_MAX_VAL);
        mProgressAnimator.setDuration(SECOND_STEP_DURATION);
        mProgressAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Also drops the pending hide, so nothing runs against a detached view.
        stopProgressAnimation();
        super.onDetachedFromWindow();
    }

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress(0);
            setVisibility(View.GONE);
        }
    };
}
