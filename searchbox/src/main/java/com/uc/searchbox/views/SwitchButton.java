/*
 * On/off switch drawn from bitmaps: the on or off background first, then the thumb at a horizontal
 * offset. Taps toggle it through onClick; drags move the thumb through onTouchEvent and, on
 * release, snap it to the nearer side and set the state. Only user changes reach the
 * SwitchChangeListener, while setChecked moves the thumb without notifying. The view always
 * measures to the on bitmap's size, and the bitmaps are recycled when the view is detached.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.styleable.Styleable;

/**
 * ON OFF 开关
 */
public class SwitchButton extends View implements View.OnClickListener {
    private Bitmap offBitmap;
    private Bitmap onBitmap;
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    private boolean checked;
    /**
     * Left edge of the thumb in pixels, from 0 when off up to the on bitmap width minus the thumb
     * width when on.
     */
    private float thumbOffset;
    /**
     * Set by a move and kept true through release so the click that follows does not toggle again;
     * reset on the next press.
     */
    private boolean dragging;
    private SwitchChangeListener onStateChangeListener;

    private Paint mPaint;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Attribute values are read by fixed index into Styleable.SwitchButton, each falling back
        // to a bundled drawable or to false.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                Styleable.SwitchButton);

        int offBackgroung = a.getResourceId(20,
                R.drawable.switch_button_off_bg);
        int onBackgroung = a.getResourceId(19,
                R.drawable.switch_button_on_bg);
        int thumbBg = a.getResourceId(17,
                R.drawable.switch_button_bg);
        int thumbPressedBg = a.getResourceId(
                18,
                R.drawable.switch_button_bg);

        Resources resources = getResources();
        offBitmap = BitmapFactory.decodeResource(resources, offBackgroung);
        onBitmap = BitmapFactory.decodeResource(resources, onBackgroung);
        thumbBitmap = BitmapFactory.decodeResource(resources, thumbBg);
        thumbPressedBitmap = BitmapFactory.decodeResource(resources,
                thumbPressedBg);

        checked = a.getBoolean(21, false);

        // A switch that starts checked places its thumb at the right end.
        thumbOffset = 0;
        if (checked) {
            thumbOffset = onBitmap.getWidth() - thumbBitmap.getWidth();
        }

        setOnClickListener(this);
        setTag(false);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (checked) {
            canvas.drawBitmap(onBitmap, 0, 0, mPaint);
        } else {
            canvas.drawBitmap(offBitmap, 0, 0, mPaint);
        }

        Bitmap thumb = thumbBitmap;
        canvas.drawBitmap(thumb, thumbOffset, 0, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the parent's measurement, so layout width and height settings have no effect on
        // the size.
        setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass call is what turns a tap into the onClick call; the cases below only move
        // the thumb.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb's left edge jumps to the touch point.
                thumbOffset = event.getX();
                dragging = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snaps on when twice the offset plus half the thumb width exceeds the track
                    // width: with a 100-pixel track and a 40-pixel thumb, offset 45 gives 90 + 20
                    // = 110 and snaps on at 60, while offset 30 gives 80 and snaps off to 0.
                    if (thumbOffset * 2 + thumbPressedBitmap.getWidth() / 2.0F > onBitmap
                            .getWidth()) {
                        thumbOffset = onBitmap.getWidth()
                                - thumbPressedBitmap.getWidth();
                        updateChecked(true);
                    } else {
                        thumbOffset = 0;
                        updateChecked(false);
                    }

                    redraw();
                } else {
                    // A press without a drag returns the thumb to the side that matches the
                    // current state, undoing the jump made on press; onClick then toggles it.
                    thumbOffset = checked ? onBitmap.getWidth()
                            - thumbPressedBitmap.getWidth() : 0;
                    redraw();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Moves of less than 2 pixels from the current offset are ignored and do not count
                // as dragging.
                if (Math.abs(x - thumbOffset) < 2) {
                    break;
                }

                thumbOffset = x;
                // Clamps the offset to the track, so with the sizes above x = 75 becomes 60 and x
                // = -5 becomes 0.
                if (x > onBitmap.getWidth() - thumbPressedBitmap.getWidth()) {
                    thumbOffset = onBitmap.getWidth()
                            - thumbPressedBitmap.getWidth();
                }
                if (x < 0) {
                    thumbOffset = 0;
                }
                dragging = true;
                redraw();
                break;
        }
        return true;
    }

    /*
     * 更新状态
     */
    private void updateChecked(boolean isChecked) {
        // Notifies the listener only when the state actually changes.
        if (this.checked != isChecked) {
            this.checked = isChecked;
            if (null != onStateChangeListener) {
                onStateChangeListener.onSwitchChanged(this);
            }
        }
    }

    /**
     * 设置开关
     *
     * @param aChecked 开关状态
     */
    public void setChecked(boolean aChecked) {
        if (this.checked != aChecked) {
            this.checked = aChecked;
            thumbOffset = 0;
            if (this.checked) {
                thumbOffset = onBitmap.getWidth() - thumbPressedBitmap.getWidth();
            }
            redraw();
        }
    }

    /**
     * 设置状态改变监听器
     *
     * @param listener 监听器
     */
    public void setOnStateChanageListener(SwitchChangeListener listener) {
        onStateChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // After a drag the release has already set the state, so this click is ignored.
        if (!dragging) {
            updateChecked(!checked);
            if (checked) {
                thumbOffset = onBitmap.getWidth()
                        - thumbPressedBitmap.getWidth();
            } else {
                thumbOffset = 0;
            }
            redraw();
        }
    }

    private void redraw() {
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bitmaps are decoded only in the constructor, so nothing reloads them after they are
        // recycled here.
        super.onDetachedFromWindow();
        thumbPressedBitmap.recycle();
        thumbBitmap.recycle();
        onBitmap.recycle();
        offBitmap.recycle();
        thumbPressedBitmap = null;
        thumbBitmap = null;
        onBitmap = null;
        offBitmap = null;
        mPaint = null;
    }
}
