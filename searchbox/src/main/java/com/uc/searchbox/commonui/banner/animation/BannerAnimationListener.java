/*
 * Same four callbacks as the library's animator listener, fed through a bridge by BannerAnimation.
 */
package com.uc.searchbox.commonui.banner.animation;

import com.nineoldandroids.animation.Animator;

public interface BannerAnimationListener {
    void onAnimationStart(Animator animation);
    void onAnimationEnd(Animator animation);

    void onAnimationCancel(Animator animation);

    void onAnimationRepeat(Animator animation);
}
