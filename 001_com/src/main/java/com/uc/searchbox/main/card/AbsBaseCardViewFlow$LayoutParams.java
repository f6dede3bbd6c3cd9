package com.uc.searchbox.main.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AbsBaseCardViewFlow$LayoutParams extends ViewGroup.MarginLayoutParams {
    public AbsBaseCardViewFlow$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsBaseCardViewFlow$LayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * Built from plain ViewGroup.LayoutParams, only width and height are copied and the margins
     * start at zero.
     */
    public AbsBaseCardViewFlow$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
