/*
 * Draws a straight line between two fixed points with a paint whose alpha can fade. startFade
 * stores the two alpha ends and starts the animation. Each frame, applyTransformation blends
 * between them and writes the result into the shared paint, which draw then uses.
 */
package com.uc.searchbox.commonui.ptr.header;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.uc.searchbox.baselib.util2.NumberUtils;

public class FadingLine extends Animation
{

  private PointF startPoint;
  private PointF endPoint;
  public PointF center;
  private float startAlpha;
  private float endAlpha;
  public float offset;
  private Paint mPaint = new Paint();

  public FadingLine(PointF startPoint, PointF endPoint)
  {
    this.startPoint = startPoint;
    this.endPoint = endPoint;
  }

  public void randomizeOffset(int offset)
  {
    // nextInt(offset) gives 0..offset-1, so this yields 1..offset. offset must be positive or
    // nextInt throws.
    this.offset = (-NumberUtils.createSecureRandom().nextInt(offset) + offset);
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // Linear blend: with start 0, end 1 and interpolatedTime 0.25, alpha is 0.25.
    float alpha = this.startAlpha + (this.endAlpha - this.startAlpha) * interpolatedTime;
    setAlpha(alpha);
  }

  public void startFade(float fromAlpha, float toAlpha)
  {
    this.startAlpha = fromAlpha;
    this.endAlpha = toAlpha;
    // Both alpha ends are stored before starting, so the first frame blends between the new
    // values.
    super.start();
  }

  public void setAlpha(float alpha)
  {
    // Alpha 0..1 maps to paint alpha 0..255. For example, 0.5 gives 127.
    this.mPaint.setAlpha((int) (255.0F * alpha));
  }

  public void draw(Canvas canvas)
  {
    // Uses the alpha last written to the paint, by setAlpha or by the animation.
    canvas.drawLine(this.startPoint.x, this.startPoint.y, this.endPoint.x, this.endPoint.y, this.mPaint);
  }
}
