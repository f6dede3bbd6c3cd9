/*
 * A two-state switch drawn from three bitmaps, an on track, an off track and a thumb, which init
 * loads from resources. The view is its own touch listener. Touch events update thumbX and
 * pressed; onDraw chooses the track by whether thumbX has passed the middle, and places the thumb
 * at the finger while pressed or at the side that matches checked, clamped to the track. Release
 * sets checked by which half the finger is in, and cancel keeps it; both notify the listener.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.uc.searchbox.resources2.DrawableIds;

public class Switch extends View implements View.OnTouchListener {
    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Bitmap thumbBitmap;
    /**
     * Finger x during a drag; at other times it is set to 0 or a checked-side value and only picks
     * the track image.
     */
    private float thumbX;
    private float downX;
    private boolean pressed = false;
    private boolean checked = false;

    private OnSwitchChangedListener changedListener;

    public Switch(Context context) {
        super(context);
        init();
    }

    public Switch(Context c, AttributeSet a) {
        super(c, a);
        init();
    }

    /**
     * Loads the switch bitmaps and registers the touch listener.
     */
    public void init() {
        onBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableIds.switch_on);
        offBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableIds.switch_off);
        thumbBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableIds.switch_dot);
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // Example: with a track 100 wide, thumbX 49 draws the off track and thumbX 50 draws the on
        // track.
        if (thumbX < (onBitmap.getWidth() / 2.0f)) {
            canvas.drawBitmap(offBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(onBitmap, matrix, paint);
        }

        float x;
        // While pressed, the thumb is centred under the finger: with track 100, thumb 40 and
        // finger at 90, x is 70, and the clamp below cuts it to 60.
        if (pressed) {
            if (thumbX >= onBitmap.getWidth()) {
                x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            } else {
                x = thumbX - (thumbBitmap.getWidth() / 2.0f);
            }
        } else {
            if (checked) {
                x = onBitmap.getWidth() - thumbBitmap.getWidth();
            } else {
                x = 0;
            }
        }

        // Keeps the thumb's left edge within 0 and the track width minus the thumb width.
        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > (onBitmap.getWidth() - thumbBitmap.getWidth())) {
            x = onBitmap.getWidth() - thumbBitmap.getWidth();
        }
        canvas.drawBitmap(thumbBitmap, x, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A down outside the off track's bounds returns false, so this listener leaves the
            // touch to the view's own handling.
            if (event.getX() > offBitmap.getWidth()
                    || event.getY() > offBitmap.getHeight()) {
                return false;
            }
            pressed = true;
            downX = event.getX();
            thumbX = downX;
            break;
        case MotionEvent.ACTION_MOVE:
            thumbX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            pressed = false;
            // The release x decides the state, not the thumb position: lifting at x 50 or more on
            // a 100-wide track gives checked.
            if (event.getX() >= (onBitmap.getWidth() / 2.0f)) {
                checked = true;
                thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
            } else {
                checked = false;
                thumbX = 0;
            }

            // The listener is called on every release, even when checked did not change.
            if (changedListener != null) {
                changedListener.onSwitchChanged(this, checked);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            pressed = false;
            // A cancelled drag keeps the current state.
            if (checked) {
                thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
            } else {
                thumbX = 0;
            }
            if (changedListener != null) {
                changedListener.onSwitchChanged(this, checked);
            }
            break;
        default:
            break;
        }
        // Each handled event triggers a redraw.
        invalidate();
        return true;
    }

    public void setOnChangedListener(OnSwitchChangedListener listener) {
        changedListener = listener;
    }

    public void setChecked(boolean checked) {
        if (checked) {
            // Here thumbX only picks the track image; the thumb is placed by checked because
            // pressed is false, and the listener is not called.
            thumbX = offBitmap.getWidth();
        } else {
            thumbX = 0;
        }
        this.checked = checked;
        invalidate();
    }
}
