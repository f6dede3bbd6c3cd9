/*
 * Moves a ProgressRing to its next segment on each repeat of a looping animation, and counts
 * repeats in the drawable's mRotationCount, which is reset to 0 when the animation starts.
 */
package com.uc.searchbox.commonui.ptr.header;

import android.view.animation.Animation;

class RepeatAnimationListener
  implements Animation.AnimationListener
{
  final ProgressDrawable progressDrawable;
  final ProgressRing ring;

  RepeatAnimationListener(ProgressDrawable progressDrawable1, ProgressRing argRing)
  {
    progressDrawable = progressDrawable1;
    ring = argRing;
  }

  public void onAnimationStart(Animation animation)
  {
    progressDrawable.mRotationCount = 0.0F;
  }

  public void onAnimationEnd(Animation animation)
  {
  }

  public void onAnimationRepeat(Animation animation)
  {
    // The current values are saved before the color and start trim change, so the next cycle
    // starts from where this one ended.
    ring.storeOriginals();
    ring.goToNextColor();
    ring.setStartTrim(ring.getEndTrim());
    // Wraps at 5, so the count runs 0 to 4 and then back to 0; SpinAnimation divides it by 5 to
    // pick the base rotation.
    progressDrawable.mRotationCount = (progressDrawable.mRotationCount + 1.0F) % 5.0F;
  }
}
