/*
 * Draws its text along a straight path through the view's centre instead of using TextView's own
 * drawing. The direction field picks which way the path runs. onMeasure sizes the view from the
 * text bounds measured with the paint, swapping width and height for the two right-side
 * directions. onDraw then builds the path from those bounds and the view size.
 */
package com.uc.searchbox.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.uc.searchbox.styleable.Styleable;

public class VerticalTextView extends TextView {
    private static final int RT_RB = 0; // 从右上到右下
    private static final int RB_RT = 1; // 从右下到右上
    private static final int LT_LB = 2; // 从左上到左下
    private static final int LB_LT = 3; // 从左下到左上

    /**
     * Set from attribute index 0 with a default of RT_RB. The single-argument constructor leaves
     * it at RT_RB.
     */
    private int direction;

    Rect textBounds = new Rect();

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.VerticalTextView);
        if(a != null) {
            direction = a.getInt(0, 0);
        }
        a.recycle();

        requestLayout();
        invalidate();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // textBounds is filled here and is read later by onDraw, so measurement must happen before
        // drawing.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);

        // For LT_LB and LB_LT the helpers are crossed over, so the width comes from the text width
        // and the height from the text height, which is the unrotated size.
        if(direction == LT_LB || direction == LB_LT) {
            setMeasuredDimension(measureRotatedHeight(widthMeasureSpec), measureRotatedWidth(heightMeasureSpec));
        } else if(direction == RT_RB || direction == RB_RT) {
            setMeasuredDimension(measureRotatedWidth(widthMeasureSpec), measureRotatedHeight(heightMeasureSpec));
        }
    }

    /**
     * Unless the size is exact, the result is the text height plus top and bottom padding, capped
     * under AT_MOST. Example: height 30 and padding 10 with a limit of 25 gives 25.
     */
    private int measureRotatedWidth(int widthMeasureSpec) {
        int result;

        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if(specMode != MeasureSpec.EXACTLY) {
            result = textBounds.height() + getPaddingTop() + getPaddingBottom();

            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }

        return result;
    }

    /**
     * Unless the size is exact, the result is the text width plus left and right padding, capped
     * under AT_MOST.
     */
    private int measureRotatedHeight(int heightMeasureSpec) {
        int result;

        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if(specMode != MeasureSpec.EXACTLY) {
            result = textBounds.width() + getPaddingLeft() + getPaddingRight();

            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // The path is as long as the text width and centred, so drawTextOnPath puts the baseline
        // on it. The >> 1 halves each sum.
        Path path = new Path();
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;
        // The path runs downward at x = (w - textH) / 2, and the glyphs extend to the right of it.
        // Example: w 40, h 200, text 120 by 30 gives a path from (5, 40) to (5, 160).
        if(direction == RT_RB) {
            // 从右上到右下
            startX = (getWidth() - textBounds.height()) >> 1;
            startY = (getHeight() - textBounds.width()) >> 1;

            endX = (getWidth() - textBounds.height()) >> 1;
            endY = (getHeight() + textBounds.width()) >> 1;

            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
        } else if(direction == RB_RT) {
            // 从右下到右上
            startX = (getWidth() + textBounds.height()) >> 1;
            startY = (getHeight() + textBounds.width()) >> 1;

            endX = (getWidth() + textBounds.height()) >> 1;
            endY = (getHeight() - textBounds.width()) >> 1;

            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
        } else if(direction == LT_LB) {
            // 从左上到左下
            startX = (getWidth() - textBounds.width()) >> 1;
            startY = (getHeight() + textBounds.height()) >> 1;

            endX = (getWidth() + textBounds.width()) >> 1;
            endY = (getHeight() + textBounds.height()) >> 1;

            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
        } else if(direction == LB_LT) {
            // 从左下到左上
            startX = (getWidth() + textBounds.width()) >> 1;
            startY = (getHeight() - textBounds.height()) >> 1;

            endX = (getWidth() - textBounds.width()) >> 1;
            endY = (getHeight() - textBounds.height()) >> 1;

            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
        }

        // super.onDraw is skipped, so the paint needs the current text colour set by hand.
        getPaint().setColor(getCurrentTextColor());
        canvas.drawTextOnPath(getText().toString(), path, 0, 0, getPaint());
        canvas.restore();
    }
}
