/*
 * When the expand animation ends, puts four header views back at full opacity. It then sets the
 * animated layout's info-page action to 1 and the fragment's pageState to 11.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

class ChatExpandEndListener extends AnimatorListenerAdapter {
    final ChatFragment chatFragment;

    ChatExpandEndListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // These are the same four views whose alpha ChatSlideAnimatorUpdateListener lowers during
        // the slide, so this resets them to 1.
        ViewHelper.setAlpha(chatFragment.receiveOrderNumView, 1.0f);
        ViewHelper.setAlpha(chatFragment.assessNumView, 1.0f);
        ViewHelper.setAlpha(chatFragment.receiveOrderNumTipView, 1.0f);
        ViewHelper.setAlpha(chatFragment.assessNumTipView, 1.0f);
        chatFragment.animLayout.setInfoPageAction(1);
        chatFragment.pageState = 11;
    }
}
