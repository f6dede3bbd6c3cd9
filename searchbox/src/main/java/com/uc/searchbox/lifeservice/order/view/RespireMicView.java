/*
 * Draws a round microphone control whose look depends on a State: the play, stop or mic bitmap
 * centred in the view, and while recording a filled circle behind the mic whose radius follows
 * setDecibel or pulse and is kept within its bounds on each draw. While recording and not
 * suspended, onDraw invalidates itself so it redraws every frame. Touches reach only the listener
 * stored by setOnTouchListener: a DOWN near the centre sets pressed, each drawn frame while
 * pressed sends a synthetic ACTION_MOVE, and UP or CANCEL ends the press.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("DrawAllocation")
public class RespireMicView extends View {
    private Paint circlePaint;
    private Paint ringPaint;
    private float minRadius;
    private float maxRadius;

    private Bitmap stopIcon;
    private Bitmap playIcon;
    private Bitmap micIcon;

    private boolean pressed;
    private View.OnTouchListener touchListener;

    private boolean shrinking = false;
    private float currentRadius;
    private int peakRadius;

    private int radiusStep;
    private float baseRadius;

    private State state = State.INIT;
    private boolean suspended = false;

    public RespireMicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    private void initialize() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
    }

    public void setColor(int mMainColor, int mSubColor) {
        circlePaint.setColor(mMainColor);
        ringPaint.setColor(mSubColor);
    }

    /**
     * Only 95% of the maximum is kept, e.g. setRadius(40, 100) allows radii from 40 to 95 pixels;
     * both bounds apply only in START_RECORD.
     */
    public void setRadius(float minRadius, float maxRadius) {
        this.minRadius = minRadius;
        this.maxRadius = 0.95F * maxRadius;
    }

    /**
     * Each state draws one of these bitmaps and reads its size, so the bitmap a state uses must be
     * set before the view draws in that state, or drawing throws.
     */
    public void setMicIcon(Bitmap mic, Bitmap play, Bitmap stop) {
        micIcon = mic;
        playIcon = play;
        stopIcon = stop;
    }

    public void startRecording() {
        if (state != State.START_RECORD) {
            state = State.START_RECORD;
        }
        currentRadius = dpToPx(35);
        shrinking = false;
    }

    public void setDecibel(float decibel) {
        // Moves the radius one dp per call toward 2dp per decibel unit, so the circle eases
        // instead of jumping; at density 2 with decibel 30 the target is 120px and a radius of
        // 100px becomes 102px.
        if (currentRadius < dpToPx(2.0f) * decibel)
            currentRadius += dpToPx(1.0f);
        else if (currentRadius > dpToPx(2.0f) * decibel) {
            currentRadius -= dpToPx(1.0f);
        }
        invalidate();
    }

    /**
     * Each call advances the breathing circle 2dp, growing until it reaches 85dp and then
     * shrinking until it is at or below baseRadius; at density 2 a radius of 168px grows to 172px
     * and flips to shrinking, then falls 4px per call. While paused no redraw is requested and
     * onDraw neither draws the circle nor schedules the next frame.
     */
    public void pulse(boolean paused) {
        suspended = paused;
        peakRadius = dpToPx(85.0f);
        radiusStep = dpToPx(2.0f);
        // Reset on every call, so the raise to minRadius in clampRadius lasts only until the next
        // pulse.
        baseRadius = 117;
        if (shrinking) {
            currentRadius -= radiusStep;
            if (currentRadius <= baseRadius)
                shrinking = false;
        }
        else {
            currentRadius += radiusStep;
            if (currentRadius >= peakRadius)
                shrinking = true;
        }

        if (!suspended)
            invalidate();
    }

    public void showPlayable() {
        if (state != State.CAN_PLAY)
            state = State.CAN_PLAY;
        invalidate();
    }

    public void stopPlay() {
        if (state != State.STOP_PLAY)
            state = State.STOP_PLAY;
        invalidate();
    }

    public void stop() {
        if (state != State.INIT) {
            state = State.INIT;
        }
        invalidate();
    }

    protected void onDraw(android.graphics.Canvas canvas) {
        if (getVisibility() == View.VISIBLE) {
            clampRadius();
            if (pressed && touchListener != null) {
                // The synthetic MOVE has time and coordinates 0, so it tells the listener only
                // that the press continues, once per drawn frame.
                touchListener.onTouch(this, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
            }
            float centerX = getWidth() / 2.0f;
            float centerY = getHeight() / 2.0f;
            canvas.save();
            if (state == State.CAN_PLAY) {
                canvas.drawBitmap(playIcon, centerX - playIcon.getWidth() / 2.0f, centerY - playIcon.getHeight() / 2.0f, null);
            }
            else if (state == State.STOP_PLAY) {
                canvas.drawBitmap(stopIcon, centerX - stopIcon.getWidth() / 2.0f, centerY - stopIcon.getHeight() / 2.0f, null);
            }
            else if (state == State.START_RECORD) {
                if (!suspended)
                    canvas.drawCircle(centerX, centerY, currentRadius, circlePaint);
                canvas.drawBitmap(micIcon, centerX - micIcon.getWidth() / 2.0f, centerY - micIcon.getHeight() / 2.0f, null);
            }
            else if (state == State.INIT) {
                canvas.drawBitmap(micIcon, centerX - micIcon.getWidth() / 2.0f, centerY - micIcon.getHeight() / 2.0f, null);
            }
            canvas.restore();

            if (state == State.START_RECORD && !suspended) {
                invalidate();
            }
        }
    }

    private void clampRadius() {
        if (state == State.START_RECORD) {
            if (currentRadius < minRadius) {
                currentRadius = minRadius;
            }
            else if (currentRadius > maxRadius) {
                currentRadius = maxRadius;
            }

            if (baseRadius < minRadius)
                baseRadius = minRadius;
        }
    }

    /**
     * Overrides the framework hook, so the listener is kept here and called only by this class,
     * never by the standard touch dispatch.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        touchListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        // A DOWN counts only inside a circle of minRadius around the centre.
        if ((centerX - x) * (centerX - x) + (centerY - y) * (centerY - y) <= minRadius * minRadius)
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Reached only for a DOWN inside the circle: with minRadius 40, a touch 30px right
                // and 30px below the centre gives 1800 > 1600 and never gets here.
                pressed = true;
                if (touchListener != null) {
                    touchListener.onTouch(this, event);
                }
            }
        // Once pressed, the UP or CANCEL is forwarded wherever it lands and clears pressed.
        if (pressed) {

            if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                pressed = false;
                if (touchListener != null) {
                    touchListener.onTouch(this, event);
                }
            }
        }
        return true;
    }

    /**
     * Recycles the bitmaps, so they cannot be drawn again; fresh ones must be passed to setMicIcon
     * before the view draws after being attached again.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (micIcon != null)
            micIcon.recycle();
        if (playIcon != null)
            playIcon.recycle();
        if (stopIcon != null)
            stopIcon.recycle();
        System.gc();
    }

    /**
     * Converts with the system display metrics and truncates toward zero, e.g. 35dp at density
     * 2.75 gives 96.25 and returns 96.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public State getState() {
        return state;
    }

    public enum State {
        START_RECORD, // 开始录音
        CAN_PLAY, // 可播放状态，展示按钮
        STOP_PLAY, // 播放中，取消播放，展示按钮
        INIT // 初始状态
    }
}
