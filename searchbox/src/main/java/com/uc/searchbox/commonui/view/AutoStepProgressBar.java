/*
 * Adapts the search progress bar to the web view's Controllable interface. The constructors only
 * pass through, and destroy stops the bar at once through the parent's stopImmediately.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.searchbox.webkit.Controllable;

/**
 * The web view's progress bar: the stepping bar of search.views, driven through Controllable.
 */
public class AutoStepProgressBar extends com.uc.searchbox.search.views.AutoStepProgressBar implements Controllable {

    public AutoStepProgressBar(Context context) {
        super(context);
    }

    public AutoStepProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoStepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void destroy() {
        stopImmediately();
    }
}
