/*
 * Toggle view that paints its own track and thumb rather than using a drawable or text.
 * thumbPosition, from 0 (off) to 1 (on), is the only value onDraw reads to place the thumb.
 * setChecked moves it through a ValueAnimator whose listener writes it back and redraws.
 * setCheckedImmediately, and setChecked on a detached view, set it directly. A non-null animator
 * field marks a slide in progress.
 */
package com.uc.searchbox.commonui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.uc.searchbox.R;

/**
 * On/off switch drawn as a rounded track and a round thumb. A tap toggles it; setChecked slides
 * the thumb, setCheckedImmediately moves it at once.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 0 puts the thumb at the left end and 1 at the right end; values in between occur only while
     * an animator runs.
     */
    private float thumbPosition;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        thumbPosition = isChecked() ? 1 : 0;
    }

    /**
     * A change that arrives mid-slide cancels that slide and starts a new one from where the thumb
     * stopped. For example, at 0.4 heading on, unchecking slides from 0.4 back to 0. With no state
     * change, or before the view is attached, no animator exists and the thumb snaps.
     */
    @Override
    public void setChecked(boolean checked) {
        if (animator != null && checked != isChecked()) {
            animator.cancel();
            animator = null;
        }
        if (checked != isChecked() && animator == null && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(thumbPosition, checked ? 1 : 0);
            animator.addUpdateListener(new ThumbUpdateListener());
            animator.start();
        }
        super.setChecked(checked);
        if (animator == null) {
            thumbPosition = checked ? 1 : 0;
            invalidate();
        }
    }

    public void setCheckedImmediately(boolean checked) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.setChecked(checked);
        thumbPosition = checked ? 1 : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 52 by 30 dp unless the parent's spec dictates otherwise; at density 2 this
        // asks for 104 by 60 pixels.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();
        rect.set(0, 0, width, height);
        paint.setColor(getResources().getColor(isChecked() ? R.color.switch_on : R.color.switch_off));
        // Half alpha dims the track when the view is disabled. The later setColor resets alpha, so
        // the thumb keeps its colour's own alpha.
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        float radius = height / 2 - 2;
        paint.setColor(getResources().getColor(R.color.switch_thumb));
        // The thumb's centre runs from height/2 to width - height/2, and the radius leaves a 2 px
        // inset. At 104 by 60 the centre is at x 30 when off and x 74 when on, with radius 28.
        canvas.drawCircle(height / 2 + thumbPosition * (width - height), height / 2, radius, paint);
    }

    private class ThumbUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            thumbPosition = (Float) animation.getAnimatedValue();
            // Clearing the field at the end marks the slide as over for setChecked and
            // setCheckedImmediately.
            if (animation.getAnimatedFraction() >= 1) {
                animator = null;
            }
            invalidate();
        }
    }
}
