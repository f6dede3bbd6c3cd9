package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class ChatSlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChatFragment chatFragment;

    ChatSlideAnimatorUpdateListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    /**
     * Moves the info panel to the animated top and fades the other views with it.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float top = (Float) animation.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) chatFragment.infoPanel.getLayoutParams();
        layoutParams.topMargin = (int) top;
        chatFragment.infoPanel.setLayoutParams(layoutParams);
        // Fade from fully opaque at the open height down to 0.3 at the expanded height
        float alpha = (top - chatFragment.openHeight) / (chatFragment.expandedHeight - chatFragment.openHeight);
        alpha = 1F - alpha * 0.7F;
        ViewHelper.setAlpha(chatFragment.orderTotalView, alpha);
        ViewHelper.setAlpha(chatFragment.ratingView, alpha);
        ViewHelper.setAlpha(chatFragment.summaryView, alpha);
        ViewHelper.setAlpha(chatFragment.actionView, alpha);
        ViewHelper.setAlpha(chatFragment.mListView, alpha);
    }
}
