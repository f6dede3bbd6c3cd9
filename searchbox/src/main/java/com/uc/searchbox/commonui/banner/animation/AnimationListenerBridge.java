package com.uc.searchbox.commonui.banner.animation;

import com.nineoldandroids.animation.Animator;

/**
 * Forwards each callback to the owner's listener. It reads owner.listener on each call, so that
 * field must stay non-null while the animation runs.
 */
class AnimationListenerBridge implements Animator.AnimatorListener {
    final BannerAnimation owner;

    AnimationListenerBridge(BannerAnimation ownerAnimation) {
        owner = ownerAnimation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.listener.onAnimationStart(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        owner.listener.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.listener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.listener.onAnimationCancel(animation);
    }
}
