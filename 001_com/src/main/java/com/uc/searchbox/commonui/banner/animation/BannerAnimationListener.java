package com.uc.searchbox.commonui.banner.animation;

import com.nineoldandroids.a.a;

/**
 * Receives the events that AnimationListenerBridge forwards for a BannerAnimation.
 */
public interface BannerAnimationListener {
    void onAnimationStart(a animation);
    void onAnimationEnd(a animation);

    void onAnimationCancel(a animation);

    void onAnimationRepeat(a animation);
}
