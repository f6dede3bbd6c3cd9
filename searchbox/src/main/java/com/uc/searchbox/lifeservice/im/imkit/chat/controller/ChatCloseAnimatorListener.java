/*
 * Reacts to the chat list's close animation. At the start it logs and asks the fragment to
 * schedule hiding its snapshot. At the end it hides the mock image view, removes the service list
 * from layout, and sets the animated layout's info-page action to 3.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.uc.searchbox.lifeservice.im.util.DebugLog;

class ChatCloseAnimatorListener extends AnimatorListenerAdapter {
    final ChatFragment chatFragment;

    ChatCloseAnimatorListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        DebugLog.debug("service page", "anim close reshowListView");
        chatFragment.scheduleSnapshotHide();
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Both views are hidden only once the animation has finished, so the mock image stays on
        // screen while the close animation runs.
        chatFragment.listMockView.setVisibility(View.INVISIBLE);
        chatFragment.serviceListView.setVisibility(View.GONE);
        chatFragment.animLayout.setInfoPageAction(3);
        super.onAnimationEnd(animator);
    }
}
