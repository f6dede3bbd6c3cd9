/*
 * On each frame, reads the animated float as the list's top position. It reports the offset from
 * the fragment's fullListTop to the fragment, then moves the list layout there through its top
 * margin.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

class ChatDragAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChatFragment chatFragment;

    ChatDragAnimatorUpdateListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float top = (Float) animation.getAnimatedValue();
        chatFragment.onOffsetChanged(top - chatFragment.fullListTop);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) chatFragment.listLayout.getLayoutParams();
        // The cast truncates toward zero, so a top of 120.9 becomes a 120 px margin.
        layoutParams.topMargin = (int) top;
        chatFragment.listLayout.setLayoutParams(layoutParams);
    }
}
