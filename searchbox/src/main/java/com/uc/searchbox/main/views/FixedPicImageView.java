/*
 * ImageView whose measured height follows the width it is offered, not its drawable or its layout
 * height.
 */
package com.uc.searchbox.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedPicImageView extends ImageView {
    public FixedPicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixedPicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedPicImageView(Context context) {
        super(context);
    }

    // Height is fixed to width / 1.3.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forcing EXACTLY makes the superclass ignore the parent's height spec; the int cast drops
        // the fraction, so a width of 390 gives 300 and a width of 100 gives 76.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (((float) MeasureSpec.getSize(widthMeasureSpec)) / 1.3f), MeasureSpec.EXACTLY));
    }
}
