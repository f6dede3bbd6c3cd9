/*
 * Ends the fly-to-menu animation. It clears the fragment's scrollAnimator, starts any download
 * held in pendingDownload, and posts removal of the flying image.
 */
package com.uc.searchbox.browser;

import com.nineoldandroids.animation.Animator;

class FlyAnimatorListener implements Animator.AnimatorListener {
    final FlyToMenuAnimator outer;

    FlyAnimatorListener(FlyToMenuAnimator outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        outer.fragment.scrollAnimator = null;
        // Only a download held back while the animation ran is started here. The field is cleared
        // after starting it, so the download cannot start twice.
        if (outer.fragment.pendingDownload != null) {
            outer.fragment.startDownload(outer.fragment.pendingDownload.url, outer.fragment.pendingDownload.userAgent, outer.fragment.pendingDownload.contentDisposition, outer.fragment.pendingDownload.mimeType, outer.fragment.pendingDownload.contentLength, outer.fragment.pendingDownload.downloadState, false);
            outer.fragment.pendingDownload = null;
        }

        // The removal is posted to the image's message queue rather than done inside this
        // callback.
        outer.imageView.post(new RemoveViewRunnable(this));
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
