/*
 * On each frame, passes the animated top minus the fragment's fullListTop to the fragment's offset
 * handler; this listener does not move the list layout itself.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.nineoldandroids.animation.ValueAnimator;

class ChatDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChatFragment chatFragment;

    ChatDragUpdateListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float top = (Float) animation.getAnimatedValue();
        chatFragment.onOffsetChanged(top - chatFragment.fullListTop);
    }
}
