package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.uc.searchbox.lifeservice.im.util.DebugLog;

class ChatCloseAnimatorListener extends AnimatorListenerAdapter {
    final ChatFragment chatFragment;

    ChatCloseAnimatorListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    /**
     * Shows the list view again before the superclass call.
     */
    @Override
    public void a(Animator animator) {
        DebugLog.debug("service page", "anim close reshowListView");
        chatFragment.reshowListView();
        super.a(animator);
    }

    /**
     * The mask becomes INVISIBLE and keeps its layout space, while the info page becomes GONE.
     */
    @Override
    public void b(Animator animator) {
        chatFragment.maskView.setVisibility(4);
        chatFragment.infoPageView.setVisibility(8);
        chatFragment.infoPageLayout.setInfoPageAction(3);
        super.b(animator);
    }
}
