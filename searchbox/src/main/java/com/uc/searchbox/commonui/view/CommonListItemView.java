/*
 * Builds a list row entirely in code, as a vertical layout holding a horizontal row and a divider
 * under it. The row has a square icon, a text that takes the leftover width and an arrow that
 * starts hidden. The divider is one pixel high and also starts hidden. The public setters only
 * change these child views after construction.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;

/**
 * A list row: icon, text and an arrow, with an optional line under it.
 */
public class CommonListItemView extends LinearLayout {
    private final ImageView leftIcon;
    private final TextView textView;
    private final TextView rightIcon;
    private final View footerLine;

    public CommonListItemView(Context context) {
        this(context, null);
    }

    public CommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The same 12 dp, converted to pixels for this screen, pads the row and the text, and
        // doubled it sizes the icon; on a 2.0 density screen that gives 24 px padding and a 48 px
        // square icon.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        leftIcon = new ImageView(context);
        row.addView(leftIcon, new LayoutParams(padding * 2, padding * 2));
        textView = new TextView(context);
        textView.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 makes the text take all the width the icon and arrow leave, which
        // keeps the arrow at the right edge.
        row.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightIcon = new TextView(context);
        rightIcon.setText(R.string.list_item_arrow);
        // GONE takes no space, so the text spans to the padding until setRightIconVisibility shows
        // the arrow.
        rightIcon.setVisibility(GONE);
        row.addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerLine = new View(context);
        footerLine.setBackgroundResource(R.color.list_divider);
        footerLine.setVisibility(GONE);
        // The divider height is exactly 1 pixel, not 1 dp, so it stays one pixel thick on every
        // screen density.
        addView(footerLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Style 1 gives the row a pressed state; 0 leaves it plain.
     */
    public void setStyle(int style) {
        // Any value other than 1, not only 0, clears the background.
        setBackgroundResource(style == 1 ? android.R.drawable.list_selector_background : 0);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Loads the icon from its url, showing the default resource meanwhile and on failure.
     */
    public void setLeftIconResource(String url, int defaultResId) {
        ImageLoader.getInstance().displayImage(url, leftIcon, ImageOptionsFactory.createOptions(defaultResId));
    }

    /**
     * INVISIBLE hides the arrow but keeps its space, while GONE hands that width back to the text.
     */
    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setFooterLineVisibility(int visibility) {
        footerLine.setVisibility(visibility);
    }
}
