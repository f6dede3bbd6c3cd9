/*
 * Spinner that draws a fixed icon near the bottom centre and, around the icon's centre, a ring
 * bitmap rotated a little further on each frame. setImageIcon must be called before the first
 * draw, since onDraw reads both bitmaps without null checks. Each visible draw advances the angle
 * and calls invalidate, so the ring keeps turning until the view is hidden; detaching recycles the
 * bitmaps.
 */
package com.cyrano.speech.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private Bitmap mIcon;
    private Bitmap ringBitmap;
    private Paint mPaint;
    private Matrix mMatrix;
    private float rotationAngle;
    private Bitmap rotatedBitmap;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mMatrix = new Matrix();
    }

    public void setImageIcon(Bitmap icon, Bitmap ring) {
        mIcon = icon;
        ringBitmap = ring;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getVisibility() == VISIBLE) {
            float centreX = getWidth() / 2.0f;
            float y = getHeight();

            float xIcon = centreX - mIcon.getWidth() / 2.0f;
            // Lifts the icon by half the height difference so the taller ring ends flush with the
            // view's bottom: view 100, ring 60 and icon 40 give yIcon = 100 - 40 - 10 = 50, and
            // the ring then spans 40 to 100.
            float yIcon = y - mIcon.getHeight() - (ringBitmap.getHeight() - mIcon.getHeight()) / 2.0f;

            canvas.save();
            canvas.drawBitmap(mIcon, xIcon, yIcon, mPaint);

            // rotate ring
            mMatrix.reset();
            mMatrix.setRotate(rotationAngle);
            // The angle goes 0, 4, ..., 360 and then back to 0; 360 and 0 draw the same.
            if (rotationAngle >= 360) {
                rotationAngle = 0;
            } else {
                rotationAngle += 4;
            }
            // A rotated copy takes the bounds of the turned ring, which are larger away from
            // multiples of 90 degrees, so it is centred using its own width and height.
            rotatedBitmap = Bitmap.createBitmap(ringBitmap, 0, 0, ringBitmap.getWidth(), ringBitmap.getHeight(), mMatrix, true);
            canvas.drawBitmap(rotatedBitmap, centreX - rotatedBitmap.getWidth() / 2.0f, yIcon + mIcon.getHeight() / 2.0f - rotatedBitmap.getHeight() / 2.0f,
                    mPaint);
            canvas.restore();
            // Asking for another draw from inside onDraw keeps the spin running every frame while
            // the view is visible.
            invalidate();
        }

    }

    public void showProgress() {
        setVisibility(VISIBLE);
    }

    public void hideProgress() {
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycled bitmaps cannot be drawn, so setImageIcon must supply new ones before this view
        // draws again.
        super.onDetachedFromWindow();

        if (mIcon != null) {
            mIcon.recycle();
        }

        if (ringBitmap != null) {
            ringBitmap.recycle();
        }
        if (rotatedBitmap != null) {
            rotatedBitmap.recycle();
        }

        System.gc();
    }
}
