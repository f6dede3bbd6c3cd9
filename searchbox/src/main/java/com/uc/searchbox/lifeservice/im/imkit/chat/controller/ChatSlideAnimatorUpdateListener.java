/*
 * On each frame of the slide animation, moves the list layout to the animated top margin. It fades
 * the header count views, their tips and the list with one alpha derived from where top lies
 * between halfListTop and hiddenListTop.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class ChatSlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChatFragment chatFragment;

    ChatSlideAnimatorUpdateListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float top = (Float) animation.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) chatFragment.listLayout.getLayoutParams();
        layoutParams.topMargin = (int) top;
        chatFragment.listLayout.setLayoutParams(layoutParams);
        // Fade from fully opaque at the open height down to 0.3 at the expanded height
        float alpha = (top - chatFragment.halfListTop) / (chatFragment.hiddenListTop - chatFragment.halfListTop);
        // With halfListTop 200 and hiddenListTop 800, a top of 500 gives a fraction of 0.5 and an
        // alpha of 1 - 0.35 = 0.65. The value is not clamped.
        alpha = 1F - alpha * 0.7F;
        ViewHelper.setAlpha(chatFragment.receiveOrderNumView, alpha);
        ViewHelper.setAlpha(chatFragment.assessNumView, alpha);
        ViewHelper.setAlpha(chatFragment.receiveOrderNumTipView, alpha);
        ViewHelper.setAlpha(chatFragment.assessNumTipView, alpha);
        ViewHelper.setAlpha(chatFragment.mListView, alpha);
    }
}
