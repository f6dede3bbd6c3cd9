package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ChatHeaderCollapseEndListener extends AnimatorListenerAdapter {
    final ChatFragment chatFragment;

    ChatHeaderCollapseEndListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void b(Animator animator) {
        chatFragment.infoPageLayout.setInfoPageAction(3);
        chatFragment.headerState = 12;
    }
}
