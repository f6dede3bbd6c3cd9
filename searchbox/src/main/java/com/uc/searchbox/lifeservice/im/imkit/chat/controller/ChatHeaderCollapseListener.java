/*
 * When the header collapse animation ends, sets the animated layout's info-page action to 3 and
 * the fragment's pageState to 12, in contrast to the 1 and 11 that the expand listener sets.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ChatHeaderCollapseListener extends AnimatorListenerAdapter {
    final ChatFragment chatFragment;

    ChatHeaderCollapseListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        chatFragment.animLayout.setInfoPageAction(3);
        chatFragment.pageState = 12;
    }
}
