/*
 * One tab, showing text under an icon that setCurrentItem swaps between the normal and the
 * selected resource. It records its own position so that a click can report it.
 */
package com.uc.searchbox.camera.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.theme.DensityUtils;

class TabView extends TextView {
    private int iconResId;
    private int selectedIconResId;
    /**
     * Set by TabPageIndicator.addTab to the tab's position in the strip.
     */
    int mIndex;

    public TabView(Context context, int iconResId, int selectedIconResId) {
        super(context, null, 0);

        // 10 dp padding left, top and right, with none at the bottom. The same gap separates the
        // top icon from the text.
        int padding = DensityUtils.dpToPx(10.0F);

        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
        setPadding(padding, padding, padding, 0);
        setCompoundDrawablePadding(padding);
        setTextColor(context.getResources().getColor(R.color.white));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.tx_4));
    }

    public int getIndex() {
        return mIndex;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getSelectedIconResId() {
        return selectedIconResId;
    }
}
