/*
 * An ImageView that measures itself square by reusing its width measure spec as the height spec;
 * its constructors pass straight to ImageView.
 */
package com.uc.searchbox.lifeservice.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }
    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * This four-argument constructor needs API 21, as the annotation marks.
     */
    @TargetApi(21)
    public SquareImageView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    /**
     * With a width spec of exactly 300px, the view measures 300 by 300 whatever height was
     * offered.
     */
    @Override
    protected void onMeasure(int i, int i2) {
        // Width spec is used for both dimensions to keep the view square
        super.onMeasure(i, i);
    }
}
