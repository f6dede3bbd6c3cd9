package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ChatOpenAnimatorListener extends AnimatorListenerAdapter {
    final ChatFragment chatFragment;

    ChatOpenAnimatorListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void a(Animator animator) {
        chatFragment.maskView.setVisibility(0);
        super.a(animator);
    }

    /**
     * isAnimating is cleared only here, after the info page has been opened.
     */
    @Override
    public void b(Animator animator) {
        chatFragment.infoPageLayout.setInfoPageAction(1);
        chatFragment.onInfoPageOpened();
        chatFragment.isAnimating = false;
        super.b(animator);
    }
}
