/*
 * Moves a ProgressRing back from its saved state. Over the run the start trim goes from the saved
 * start trim to the saved end trim, the rotation climbs to the next whole step, and the arrow
 * shrinks to nothing.
 */
package com.uc.searchbox.commonui.ptr.header;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RotationResetAnimation extends Animation
{
  final ProgressDrawable progressDrawable;
  final ProgressRing ring;

  RotationResetAnimation(ProgressDrawable progressDrawable1, ProgressRing argRing)
  {
    progressDrawable = progressDrawable1;
    ring = argRing;
  }

  public void applyTransformation(float interpolatedTime, Transformation t)
  {
    // The target rotation is one more than the number of whole 0.8 steps in the saved rotation;
    // for example, a saved 1.0 gives 1 + floor(1.25) = 2.
    float floor = (float)(1.0F + Math.floor(ring
            .getStartingRotation() / 0.8F));
    float startTrim = ring.getStartingStartTrim() + (ring
            .getStartingEndTrim() - ring.getStartingStartTrim()) * interpolatedTime;
    ring.setStartTrim(startTrim);
    float startingRotation = ring.getStartingRotation();
    float rotation = startingRotation + (floor - ring
            .getStartingRotation()) * interpolatedTime;
    ring.setRotation(rotation);
    ring.setArrowScale(1.0F - interpolatedTime);
  }
}
