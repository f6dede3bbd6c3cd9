/*
 * Installed as a view's touch delegate so that its click listener can be wrapped the first time
 * the view is touched. On each ACTION_DOWN it looks up the view's current click listener through
 * EasyTraceClickUtil. Unless that listener is already a wrapper, it is replaced by one that calls
 * the statistics listener, reports the control name stored under PERF_VIEW_TAG to DoraemonUT, then
 * calls the original listener. Touch events are handed on to any delegate the view had before.
 */
package com.alibaba.doraemon.impl.statistics;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

public class TouchTracker extends TouchDelegate {

    public static final int PERF_VIEW_TAG = 538022165;

    private final TouchDelegate mDelegate;
    final View mDelegateView;
    private View.OnClickListener mOnClickListener;

    public TouchTracker(View view, TouchDelegate delegate, View.OnClickListener listener) {
        // An empty rect is passed to the base class; the overridden onTouchEvent never calls
        // super, so those bounds are not used.
        super(new Rect(), view);
        mDelegate = delegate;
        mDelegateView = view;
        mOnClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            View.OnClickListener observed = EasyTraceClickUtil.getInstance().getOnClickListener(mDelegateView);
            // Skipping existing wrappers keeps the reports to one per click; if the app sets a new
            // listener later, the next touch wraps that one.
            if (!(observed instanceof OnClickListenerWrap)) {
                OnClickListenerWrap proxy = new OnClickListenerWrap();
                proxy.setmUserListener(observed);
                proxy.setPerfListener(mOnClickListener);
                mDelegateView.setOnClickListener(proxy);
            }
        }
        // Returns false when there was no earlier delegate, so the view goes on with its normal
        // touch handling.
        return (mDelegate != null) ? mDelegate.onTouchEvent(event) : false;
    }

    class OnClickListenerWrap implements View.OnClickListener {

        private View.OnClickListener mPerfListener;
        private View.OnClickListener mUserListener;

        public OnClickListenerWrap() {
        }

        public void setPerfListener(View.OnClickListener perfListener) {
            mPerfListener = perfListener;
        }

        public void setmUserListener(View.OnClickListener mUserListener) {
            this.mUserListener = mUserListener;
        }

        @Override
        public void onClick(View v) {
            if (mPerfListener != null) {
                mPerfListener.onClick(v);
            }
            // Reports come in a fixed order: statistics listener, then UT report, then the app's
            // listener. A view with no tag reports a null name.
            DoraemonUT.ctrlClicked((String)mDelegateView.getTag(PERF_VIEW_TAG));

            if (mUserListener != null) {
                mUserListener.onClick(v);
            }
        }

    }
}
