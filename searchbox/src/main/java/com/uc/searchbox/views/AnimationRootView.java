/*
 * A FrameLayout whose three constructors pass straight to the parent, plus a per-instance linked
 * list of Objects.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.LinkedList;

public class AnimationRootView extends FrameLayout {

    /**
     * Starts empty for each instance and accepts any Object.
     */
    private LinkedList<Object> pendingAnimations = new LinkedList<Object>();

    public AnimationRootView(Context context) {
        super(context);
    }

    public AnimationRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
