/*
 * Forces the height to follow the width: the width spec passes through unchanged, and the parent's
 * height spec is replaced by an EXACTLY spec derived from the width.
 */
package com.uc.searchbox.views;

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

    /**
     * Example: width 390 gives height 300; width 100 gives 76.9, truncated to 76.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置控件大小——由宽度决定高度,大小为宽度除以1.3
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int)(MeasureSpec.getSize(widthMeasureSpec) / 1.3f), MeasureSpec.EXACTLY));
    }
}
