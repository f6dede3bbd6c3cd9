package com.uc.searchbox.commonui.banner.animation;

import com.nineoldandroids.a.a;
import com.nineoldandroids.a.b;

/**
 * Forwards callback a to start, d to repeat, b to end and c to cancel. It reads owner.listener on
 * each call, so that field must stay non-null while the animation runs.
 */
class AnimationListenerBridge implements b {
    final BannerAnimation owner;

    AnimationListenerBridge(BannerAnimation ownerAnimation) {
        owner = ownerAnimation;
    }

    @Override
    public void a(a animation) {
        owner.listener.onAnimationStart(animation);
    }

    @Override
    public void d(a animation) {
        owner.listener.onAnimationRepeat(animation);
    }

    @Override
    public void b(a animation) {
        owner.listener.onAnimationEnd(animation);
    }

    @Override
    public void c(a animation) {
        owner.listener.onAnimationCancel(animation);
    }
}
