/*
 * Draws a stroked square focus marker over the camera preview: startFocus centres and shows it in
 * white, the result callbacks recolour it and post hider, and dismiss cancels any pending hider
 * and hides the view at once.
 */
package com.uc.searchbox.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 对焦框：点击处显示白框，对焦成功变绿、失败变红，一秒后隐藏
 */
public class CameraFocusImageView extends ImageView {

    private final Paint paint = new Paint();
    private final Runnable hider = new FocusViewHider(this);

    public CameraFocusImageView(Context context) {
        this(context, null);
    }

    public CameraFocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void startFocus(Point point) {
        // A hide posted by an earlier focus result is cancelled first; otherwise it could hide
        // this new marker before its own result arrives.
        removeCallbacks(hider);
        // Translation is relative to the laid-out position, so subtracting left and half the width
        // centres the view on point.x; for example, left 0, width 100 and x 300 give a translation
        // of 250.
        setTranslationX(point.x - getLeft() - getWidth() / 2);
        setTranslationY(point.y - getTop() - getHeight() / 2);
        showState(Color.WHITE);
    }

    public void onFocusSuccess() {
        showState(Color.GREEN);
        postDelayed(hider, 1000);
    }

    public void onFocusFailed() {
        showState(Color.RED);
        postDelayed(hider, 1000);
    }

    public void dismiss() {
        removeCallbacks(hider);
        setVisibility(View.GONE);
    }

    private void showState(int color) {
        paint.setColor(color);
        setVisibility(View.VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // whole line inside the view bounds instead of clipping half of it.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
