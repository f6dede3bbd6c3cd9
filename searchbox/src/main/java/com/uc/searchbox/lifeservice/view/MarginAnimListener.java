/*
 * On each animation frame, moves the chat layout's list by setting its top margin to the animated
 * value, cut to an int.
 */
package com.uc.searchbox.lifeservice.view;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

class MarginAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final ChatAnimFrameLayout chatLayout;

    MarginAnimListener(ChatAnimFrameLayout chatAnimFrameLayout) {
        this.chatLayout = chatAnimFrameLayout;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or the cast throws ClassCastException.
        float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
        // listLayout must be non-null and sit in a FrameLayout; nothing here checks for null.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chatLayout.listLayout
                .getLayoutParams();
        layoutParams.topMargin = (int) floatValue;
        // Setting the params again makes the view lay out anew, so the margin takes effect.
        this.chatLayout.listLayout.setLayoutParams(layoutParams);
    }
}
