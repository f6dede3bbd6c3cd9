/*
 * When the header collapse animation ends, sets info page action 3 and pageState 12 on the
 * fragment, the same end state that ChatHeaderCollapseListener sets.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ChatHeaderCollapseEndListener extends AnimatorListenerAdapter {
    final ChatFragment chatFragment;

    ChatHeaderCollapseEndListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        chatFragment.animLayout.setInfoPageAction(3);
        chatFragment.pageState = 12;
    }
}
