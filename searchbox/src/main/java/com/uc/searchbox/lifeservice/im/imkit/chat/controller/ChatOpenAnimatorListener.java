/*
 * Handles the open animation's start and end: the snapshot view is shown as the animation begins,
 * and at the end the info page is opened and a list snapshot is scheduled.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ChatOpenAnimatorListener extends AnimatorListenerAdapter {
    final ChatFragment chatFragment;

    ChatOpenAnimatorListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // listMockView only becomes VISIBLE here; its image and 0.3 alpha are set by
        // ChatListSnapshotTask.
        chatFragment.listMockView.setVisibility(View.VISIBLE);
        super.onAnimationStart(animator);
    }

    /**
     * isAnimating is cleared only here, after the info page has been opened.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        chatFragment.animLayout.setInfoPageAction(1);
        chatFragment.scheduleListSnapshot();
        chatFragment.serviceListOpened = false;
        super.onAnimationEnd(animator);
    }
}
