/*
 * Runs the accelerate-decelerate curve at double speed: input 0.25 is read as 0.5, and any input
 * from 0.5 up gives 1.
 */
package com.uc.searchbox.commonui.ptr.header;

import android.view.animation.AccelerateDecelerateInterpolator;

class FastStartInterpolator extends AccelerateDecelerateInterpolator
{
  @Override
  public float getInterpolation(float input)
  {
    return super.getInterpolation(Math.min(1.0F, input * 2.0F));
  }
}
