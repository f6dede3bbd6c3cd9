/*
 * Forwards each expand-animation frame to the fragment as a header offset; no view is moved here.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.nineoldandroids.animation.ValueAnimator;

class ChatExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChatFragment chatFragment;

    ChatExpandAnimatorUpdateListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    /**
     * The offset here is measured from openHeight, not closeHeight.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float top = (Float) animation.getAnimatedValue();
        // Example: top 320 with halfListTop 200 gives offset 120, passed on as a float without
        // truncation.
        chatFragment.onOffsetChanged(top - chatFragment.halfListTop);
    }
}
