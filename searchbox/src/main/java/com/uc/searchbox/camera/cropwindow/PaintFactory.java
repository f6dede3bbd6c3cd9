/*
 * Builds new Paint objects for the crop overlay from the Context's color and dimension resources.
 * The guideline, border and corner paints share one color and line width, but only the border
 * paint is stroked; the others use the default fill style.
 */
package com.uc.searchbox.camera.cropwindow;

import android.content.Context;
import android.graphics.Paint;

import com.uc.searchbox.R;

/**
 * Creates the paints used to draw the crop window.
 */
public class PaintFactory {
    public static Paint createGuidelinePaint(Context context) {
        Paint paint = new Paint();
        // Guidelines are drawn with drawLine, so the stroke width below sets their thickness.
        paint.setColor(context.getResources().getColor(R.color.c4));
        paint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.common_divider_line_size));
        return paint;
    }

    public static Paint createShadePaint(Context context) {
        Paint paint = new Paint();
        // Left as fill, so the shade covers whole rectangles outside the crop area.
        paint.setColor(context.getResources().getColor(R.color.common_80_percent_transparent));
        return paint;
    }

    public static Paint createBorderPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.c4));
        paint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.common_divider_line_size));
        // STROKE makes drawRect outline the crop rectangle instead of filling it.
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Corner marks are filled rectangles, so their size comes from the rectangles drawn, not this
     * stroke width.
     */
    public static Paint createCornerPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.c4));
        paint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.common_divider_line_size));
        return paint;
    }
}
