/*
 * Animates the chat layout's list top margin each frame, like MarginAnimListener, but skips frames
 * while listLayout is null.
 */
package com.uc.searchbox.lifeservice.view;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

class SafeMarginAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final ChatAnimFrameLayout chatLayout;

    SafeMarginAnimListener(ChatAnimFrameLayout chatAnimFrameLayout) {
        this.chatLayout = chatAnimFrameLayout;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
        // This check lets the animation keep running after listLayout is cleared, without a
        // NullPointerException.
        if (this.chatLayout.listLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chatLayout.listLayout
                    .getLayoutParams();
            // The cast drops the fraction, so 12.9 becomes 12.
            layoutParams.topMargin = (int) floatValue;
            this.chatLayout.listLayout.setLayoutParams(layoutParams);
        }
    }
}
