/*
 * When the reset animation ends, readies the ring for spinning by moving to the next color, saving
 * its values and hiding the arrow. It then starts the drawable's mAnimation on its parent,
 * chaining reset into spin.
 */
package com.uc.searchbox.commonui.ptr.header;

import android.view.animation.Animation;

class ResetAnimationListener
  implements Animation.AnimationListener
{
  final ProgressDrawable progressDrawable;
  final ProgressRing ring;

  ResetAnimationListener(ProgressDrawable progressDrawable1, ProgressRing argRing)
  {
    progressDrawable = progressDrawable1;
    ring = argRing;
  }

  public void onAnimationEnd(Animation animation)
  {
    ring.goToNextColor();
    ring.storeOriginals();
    ring.setShowArrow(false);
    progressDrawable.mParent.startAnimation(progressDrawable.mAnimation);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
