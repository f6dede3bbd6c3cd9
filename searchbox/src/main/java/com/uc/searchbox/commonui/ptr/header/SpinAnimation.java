/*
 * Runs one cycle of the spinning ring. The end trim grows by almost 0.8 under
 * END_TRIM_INTERPOLATOR, the start trim follows by 0.8 under START_TRIM_INTERPOLATOR, and the ring
 * turns a quarter step. The whole drawable also turns 144 degrees on top of a base set by
 * mRotationCount.
 */
package com.uc.searchbox.commonui.ptr.header;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SpinAnimation extends Animation
{
  final ProgressDrawable progressDrawable;
  final ProgressRing ring;

  SpinAnimation(ProgressDrawable progressDrawable1, ProgressRing argRing)
  {
    progressDrawable = progressDrawable1;
    ring = argRing;
  }

  public void applyTransformation(float interpolatedTime, Transformation t)
  {
    // This small gap, taken from the stroke width over the circumference, is subtracted from 0.8
    // so the end trim stops just short of a full 0.8 advance.
    float floor = (float)Math.toRadians(ring.getStrokeWidth() / (6.283185307179586D * ring.getCenterRadius()));
    float startingEndTrim = ring.getStartingEndTrim();
    float startingStartTrim = ring.getStartingStartTrim();
    float startingRotation = ring.getStartingRotation();
    float endTrim = startingEndTrim + (0.8F - floor) * ProgressDrawable.END_TRIM_INTERPOLATOR
            .getInterpolation(interpolatedTime);
    ring.setEndTrim(endTrim);
    float startTrim = startingStartTrim + 0.8F * ProgressDrawable.START_TRIM_INTERPOLATOR
            .getInterpolation(interpolatedTime);
    ring.setStartTrim(startTrim);
    float rotation = startingRotation + 0.25F * interpolatedTime;
    ring.setRotation(rotation);
    // With mRotationCount going 0 to 4, the base is 0, 144, 288, 432 or 576 degrees, so each cycle
    // starts where the last one ended and five cycles make 720 degrees.
    float rotation1 = 144.0F * interpolatedTime + 720.0F * (progressDrawable.mRotationCount / 5.0F);
    progressDrawable.setRotation(rotation1);
  }
}
