/*
 * Draws a text label on a rounded, filled rectangle, as used by TagImageSpan. The constructor sets
 * the drawable's bounds to the measured text plus padding and fixes the corner radius. draw then
 * paints the background shape and the text at the padding offset. setAlpha changes both paints,
 * while a color filter changes only the text.
 */
package com.uc.searchbox.lifeservice.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class TagDrawable extends Drawable {

    private final Paint textPaint;

    private final Paint bgPaint;//背景画笔

    private final String text;

    private final RectF bounds; //背景矩形

    private final float radius; //圆角半径

    private Rect padding;//头尾

    /**
     * Padding is left on both sides, top minus TagView.TAG_TOP_MARGIN above, and top below; left
     * 8, top 6 and a margin of 2 give (8, 4, 8, 6).
     */
    public TagDrawable(String text, int left, int top, float textSize,
                       boolean bold, int textColor, int backgroundColor, float maxRadius) {

        //头尾两侧的空白.
        this.padding = new Rect(left, top - TagView.TAG_TOP_MARGIN, left, top);
        this.text = text;

        //初始化文本画笔.
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(bold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);

        //初始化背景画笔.
        bgPaint = new Paint();
        bgPaint.setColor(backgroundColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        //设置背景样式.
        setBounds(0, 0, (int) textPaint.measureText(text) + padding.left + padding.right,
                (int) (textPaint.getTextSize() + padding.top + padding.bottom));
        // The copied bounds are the measured text width plus left and right padding by the text
        // size plus top and bottom padding. Text 40px wide at size 20 with padding (8, 4, 8, 6)
        // gives 56 by 30, and the radius is then capped at half the height, 15.
        this.bounds = new RectF(getBounds());

        //设置圆角.
        this.radius = Math.min(maxRadius, bounds.height() / 2f);
    }

    /**
     * The baseline is padding.top + text size - 3, 3px above the bottom of the text band; with
     * padding (8, 4, 8, 6) and size 20 it is 4 + 20 - 3 = 21.
     */
    @Override
    public void draw(Canvas canvas) {

        //绘制背景.
        canvas.drawRoundRect(bounds, radius, radius, bgPaint);

        //绘制文字.
        canvas.drawText(text, 0 + padding.left,
                padding.top + textPaint.getTextSize() - 3, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.textPaint.setAlpha(alpha);
        this.bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Only the text paint gets the filter, so the background color stays as set.
        this.textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the alpha or colors.
        return PixelFormat.TRANSLUCENT;
    }

}
