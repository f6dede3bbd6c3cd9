/*
 * Volume meter that draws an icon followed by a wave bitmap cropped from the bottom to one of
 * seven levels. The pair is bottom-aligned, centred across the width and then shifted left by a
 * dimension resource. When enabled it draws the active icon with a wave sized by setLevel; when
 * disabled it draws the idle pair with the wave fixed at level one. setActive starts a helper
 * handler that invalidates the view every 100 ms, and hideSpeech or detaching stop it.
 * setImageIcon must run before drawing, as onDraw uses the bitmaps without null checks.
 */
package com.cyrano.speech.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.uc.searchbox.R;

public class SpeechView extends View {

    private Paint mPaint;

    private Bitmap mIcon;
    private Bitmap idleIcon;
    private Bitmap activeWave;
    private Bitmap activeCroppedWave;
    private Bitmap idleWave;
    private Bitmap idleCroppedWave;

    /**
     * Raw level from setLevel, with no upper bound; onDraw clamps a local copy to 1 through 7.
     */
    private int level;

    private int leftOffset;

    /**
     * Holds a reference to this view so it can redraw it on a timer.
     */
    private Handler mHandler = new SpeechViewRedrawHandler(this);

    public SpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        leftOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.speech_view_left_offset);
    }

    public void setImageIcon(Bitmap icon, Bitmap idle, Bitmap active, Bitmap idleWave) {
        mIcon = icon;
        idleIcon = idle;
        activeWave = active;
        this.idleWave = idleWave;
    }

    public void setLevel(float vol) {
        // Anything under 30 maps to 1; exactly 30 gives 0, which onDraw raises to 1.
        if (vol < 30f) {
            level = 1;
        } else {
            // E.g. 45 gives 15, drawn as 7; 60 gives 30, also drawn as 7.
            level = (int) (vol - 30);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {

        if (getVisibility() == VISIBLE) {
            int level = this.level;
            if (level < 1) {
                level = 1;
            }
            level = level > 7 ? 7 : level;
            float height = getHeight();

            canvas.save();
            // only the bottom level/7 of the wave bitmap is drawn
            if (isEnabled()) {
                // Centres icon plus wave across the width, then moves the pair leftOffset pixels
                // left: width 300, icon 40, wave 100 and offset 10 give the icon x = 80 - 10 = 70
                // and the wave 110.
                float rightOffset = (getWidth() - mIcon.getWidth() - activeWave.getWidth()) / 2f;
                rightOffset = rightOffset - leftOffset;
                canvas.drawBitmap(mIcon, rightOffset, height - mIcon.getHeight(), mPaint);
                // Keeps the bottom level/7 of the wave using integer maths: a 70 px wave at level
                // 3 keeps rows 40 to 69, 30 px tall.
                activeCroppedWave = Bitmap.createBitmap(activeWave, 0, activeWave.getHeight() - activeWave.getHeight() * level / 7, activeWave.getWidth(),
                        level * activeWave.getHeight() / 7);
                // Bottom-aligned with the view, so the wave grows upward as the level rises.
                canvas.drawBitmap(activeCroppedWave, mIcon.getWidth() + rightOffset, height - activeCroppedWave.getHeight(), mPaint);
            } else {
                float rightOffset = (getWidth() - idleIcon.getWidth() - idleWave.getWidth()) / 2f;
                rightOffset = rightOffset - leftOffset;
                canvas.drawBitmap(idleIcon, rightOffset, height - idleIcon.getHeight(), mPaint);
                // Disabled always shows one seventh of the idle wave, whatever the level.
                idleCroppedWave = Bitmap.createBitmap(idleWave, 0, idleWave.getHeight() - idleWave.getHeight() * 1 / 7, idleWave.getWidth(),
                        1 * idleWave.getHeight() / 7);
                canvas.drawBitmap(idleCroppedWave, idleIcon.getWidth() + rightOffset, height - idleCroppedWave.getHeight(), mPaint);
            }

            canvas.restore();

        }
    }

    public void setActive(boolean active) {
        // The enabled flag chooses between the active and idle drawing in onDraw.
        setEnabled(active);
        setVisibility(VISIBLE);
        // Starts the handler's redraw loop; setLevel itself does not redraw, so this loop is what
        // shows level changes.
        mHandler.sendEmptyMessage(0);
    }

    public void hideSpeech() {
        setVisibility(GONE);
        // Removing message 0 ends the loop, because the handler re-posts only after handling one.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all pending redraws so the loop ends with the view; recycled bitmaps must be
        // replaced before another draw.
        mHandler.removeCallbacksAndMessages(null);
        if (mIcon != null) {
            mIcon.recycle();
        }
        if (idleIcon != null) {
            idleIcon.recycle();
        }
        if (activeWave != null) {
            activeWave.recycle();
        }
        if (activeCroppedWave != null) {
            activeCroppedWave.recycle();
        }
        if (idleWave != null) {
            idleWave.recycle();
        }
        if (idleCroppedWave != null) {
            idleCroppedWave.recycle();
        }
        System.gc();
    }
}
