/*
 * Microphone button that draws one of three looks: a disabled icon, a spinning ring behind a
 * process icon while processing, or the mic icon over two circles while listening. While
 * listening, a filled circle follows the level given to setDecibel, and a ring circle rushes out
 * and then pulses between maxRadius and maxRadius + ringSpread. setColor, setRadius and setMicIcon
 * must run before drawing, because onDraw uses the paints, radii and bitmaps directly. onDraw
 * keeps asking for frames until stop() switches to END. Touches inside the base circle go to the
 * listener given to setOnTouchListener, which also gets a synthetic move on each frame while the
 * press is held.
 */
package com.cyrano.speech.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.theme.DensityUtils;

@SuppressLint("DrawAllocation")
public class RespireMicView extends View {

    /**
     * START means listening, PROCESS shows the spinning ring, and END ends the redraw loop; state
     * starts as null, which draws the mic icon like END but keeps redrawing.
     */
    private static enum State {
        START, PROCESS, END
    }

    /**
     * RUSH grows the ring fast from baseRadius, after which DECLINE and INCREASING alternate to
     * pulse it between maxRadius and maxRadius + ringSpread.
     */
    private static enum RingState {
        RUSH, DECLINE, INCREASING
    }

    /**
     * Outer ring radius in pixels, stepped once per frame by updateRings.
     */
    private float ringRadius;

    /**
     * Radius of the filled circle that tracks the sound level, kept within baseRadius to maxRadius
     * by updateRings.
     */
    private float decibelRadius;

    private float baseRadius;
    private float maxRadius;
    private float ringSpread;

    private Paint startPaint;
    private Paint ringPaint;

    private Bitmap micBitmap;
    private Bitmap disabledBitmap;
    private Bitmap processBitmap;
    private Bitmap ringBitmap;

    private State state;
    private RingState ringState;

    private OnTouchListener touchListener;

    private boolean pressed;

    private Bitmap rotatedBitmap;
    private Matrix mMatrix;

    private float rotationAngle;

    public RespireMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        startPaint = new Paint();
        startPaint.setAntiAlias(true);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        mMatrix = new Matrix();
    }

    public void setColor(int bgColor, int ringColor) {
        startPaint.setColor(bgColor);
        ringPaint.setColor(ringColor);
    }

    /**
     * Splits totalRadius 95 to 5 so the pulsing ring peaks exactly at totalRadius: a totalRadius
     * of 100 gives a cap of 95 and a spread of 5.
     */
    public void setRadius(float radius, float totalRadius) {
        this.baseRadius = radius;
        this.maxRadius = totalRadius * 0.95f;
        ringSpread = totalRadius * 0.05f;
    }

    public void setMicIcon(Bitmap icon, Bitmap disabled, Bitmap process, Bitmap progress) {
        this.micBitmap = icon;
        this.disabledBitmap = disabled;
        this.processBitmap = process;
        this.ringBitmap = progress;
    }

    /**
     * Only the phases are reset here, not the radii; if the ring is already at its peak, the next
     * frame moves straight to DECLINE.
     */
    public void start() {
        if (state != State.START) {
            state = State.START;
        }

        if (ringState != RingState.RUSH) {
            ringState = RingState.RUSH;
        }

        invalidate();
    }

    /**
     * Moves decibelRadius one dpToPx(1f) step per call toward radius * dpToPx(2f) rather than
     * jumping to it, so the circle eases; equal values leave it unchanged, and calls outside START
     * are ignored.
     */
    public void setDecibel(float radius) {
        if (state == State.START) {
            if (decibelRadius < radius * DensityUtils.dpToPx(2f)) {
                decibelRadius += DensityUtils.dpToPx(1f);
            } else if (decibelRadius > radius * DensityUtils.dpToPx(2f)) {
                decibelRadius -= DensityUtils.dpToPx(1f);
            }
            invalidate();
        }
    }

    /**
     * In PROCESS, the next updateRings resets both radii to baseRadius.
     */
    public void setProcessing() {
        if (state != State.PROCESS) {
            state = State.PROCESS;
        }
        invalidate();
    }

    /**
     * The next onDraw still paints, but it no longer calls invalidate, so frames stop until
     * another state change calls invalidate.
     */
    public void stop() {
        if (state != State.END) {
            state = State.END;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() == VISIBLE) {
            // Radii are stepped per frame, so ring speed follows the frame rate, not elapsed time.
            updateRings();

            if (pressed && touchListener != null) {
                // While a press is held, the listener gets an ACTION_MOVE at 0,0 on each frame, so
                // it can act repeatedly during a long press.
                touchListener.onTouch(RespireMicView.this, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
            }

            float x = getWidth() / 2.0f;
            float y = getHeight() / 2.0f;

            canvas.save();

            // Disabled wins over every state, and no circles are drawn then.
            if (!isEnabled()) {
                canvas.drawBitmap(disabledBitmap, x - disabledBitmap.getWidth() / 2.0f, y - disabledBitmap.getHeight() / 2.0f, null);
            } else if (state == State.PROCESS) {
                // rotate ring
                mMatrix.reset();
                mMatrix.setRotate(rotationAngle);
                if (rotationAngle >= 360) {
                    rotationAngle = 0;
                } else {
                    rotationAngle += 4;
                }
                // The rotated copy's bounds grow with the angle, so it is centred on its own size;
                // the process icon is drawn over it afterwards.
                rotatedBitmap = Bitmap.createBitmap(ringBitmap, 0, 0, ringBitmap.getWidth(), ringBitmap.getHeight(), mMatrix, true);
                canvas.drawBitmap(rotatedBitmap, x - rotatedBitmap.getWidth() / 2.0f, y - rotatedBitmap.getHeight() / 2.0f, null);

                canvas.drawBitmap(processBitmap, x - processBitmap.getWidth() / 2.0f, y - processBitmap.getHeight() / 2.0f, null);
            } else {
                if (state == State.START) {
                    // The ring is drawn first and the decibel circle over it, so the ring shows
                    // only where it reaches beyond that circle; the mic icon goes on top.
                    canvas.drawCircle(x, y, ringRadius, ringPaint);
                    canvas.drawCircle(x, y, decibelRadius, startPaint);
                }
                canvas.drawBitmap(micBitmap, x - micBitmap.getWidth() / 2.0f, y - micBitmap.getHeight() / 2.0f, null);
            }

            canvas.restore();
            // The loop continues for START, PROCESS and the initial null state.
            if (state != State.END) {
                invalidate();
            }
        }
    }

    /**
     * Both radii are first held at baseRadius or above, and a ring below base only snaps up on
     * that frame. With base 50, a peak of 100 and a rush step of 10 px, the ring goes 50, 60, ...,
     * 100; at 100 it is pinned and DECLINE begins, shrinking by small steps to 95 and then
     * climbing back.
     */
    private void updateRings() {
        if (state == State.START) {
            if (decibelRadius < baseRadius) {
                decibelRadius = baseRadius;
            } else if (decibelRadius > maxRadius) {
                decibelRadius = maxRadius;
            }

            if (ringRadius < baseRadius) {
                ringRadius = baseRadius;
            } else if (ringState == RingState.RUSH) {
                if (ringRadius >= maxRadius + ringSpread) {
                    ringState = RingState.DECLINE;
                    ringRadius = maxRadius + ringSpread;
                } else {
                    ringRadius += DensityUtils.dpToPx(5f);
                }
            } else if (ringState == RingState.DECLINE) {
                if (ringRadius <= maxRadius) {
                    ringState = RingState.INCREASING;
                    ringRadius = maxRadius;
                } else {
                    ringRadius -= DensityUtils.dpToPx(0.5f);
                }
            } else if (ringState == RingState.INCREASING) {
                if (ringRadius >= maxRadius + ringSpread) {
                    ringState = RingState.DECLINE;
                    ringRadius = maxRadius + ringSpread;
                } else {
                    ringRadius += DensityUtils.dpToPx(0.5f);
                }
            }
        } else if (state == State.PROCESS) {
            // Resetting here lets the next START grow both circles again from baseRadius.
            ringRadius = baseRadius;
            decibelRadius = baseRadius;
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is kept only here and never passed to super, so the framework does not call
        // it; onTouchEvent and onDraw choose the events it sees.
        touchListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float centreX = getWidth() / 2.0f;
        float centreY = getHeight() / 2.0f;
        // Hit test uses a circle of baseRadius around the centre.
        if (((centreX - x) * (centreX - x) + (centreY - y) * (centreY - y) <= baseRadius * baseRadius) && event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch 30 px right and 40 px below the centre with baseRadius 50 gives 900 + 1600 =
            // 2500, right on the edge, which still counts as a press.
            pressed = true;
            if (touchListener != null) {
                touchListener.onTouch(RespireMicView.this, event);
            }
        }
        // UP or CANCEL is forwarded only after a press that began inside; other actions never reach the
        // listener, yet every event is consumed.
        if (pressed && (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction())) {
            pressed = false;
            if (touchListener != null) {
                touchListener.onTouch(RespireMicView.this, event);
            }
        }
        return true;
    }

    public void showMic() {
        setVisibility(VISIBLE);
    }

    public void hideMic() {
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycled bitmaps must be replaced through setMicIcon before this view draws again.
        super.onDetachedFromWindow();
        if (micBitmap != null) {
            micBitmap.recycle();
        }
        if (disabledBitmap != null) {
            disabledBitmap.recycle();
        }
        if (processBitmap != null) {
            processBitmap.recycle();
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
