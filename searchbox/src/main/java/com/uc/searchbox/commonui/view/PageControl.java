/*
 * Shows one ImageView dot per page in a horizontal row, rebuilding every dot whenever the page
 * count or dot size changes. mCurrentPage is kept inside the page count. updateDots repaints all
 * dots from mCurrentPage, so each setter that changes their look ends by calling it. Touches go to
 * a PageTouchListener given this view.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page; the current page's dot uses the active drawable.
 */
public class PageControl extends LinearLayout {
    int mCurrentPage;
    int mNumPages;
    PageNavigationListener pageListener;
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;
    private int indicatorSize;

    public PageControl(Context context) {
        this(context, null);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new PageTouchListener(this));
    }

    public void setActiveDrawable(Drawable drawable) {
        activeDrawable = drawable;
        updateDots();
    }

    public void setInactiveDrawable(Drawable drawable) {
        inactiveDrawable = drawable;
        updateDots();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        // Rebuilding with the same count is how a new size reaches dots that already exist.
        setPageCount(mNumPages);
    }

    public void setPageCount(int count) {
        mNumPages = count;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            // A size of 0 or less leaves each dot at its drawable's own size, with no margins.
            LayoutParams lp = new LayoutParams(indicatorSize > 0 ? indicatorSize : LayoutParams.WRAP_CONTENT,
                    indicatorSize > 0 ? indicatorSize : LayoutParams.WRAP_CONTENT);
            // With 10 px dots each side gets 5 px, so neighbours end up 10 px apart.
            lp.leftMargin = lp.rightMargin = indicatorSize / 2;
            addView(dot, lp);
        }
        if (mCurrentPage >= count) {
            // Clamps to the last page; with a count of 0 the page becomes 0 although no dot
            // exists.
            mCurrentPage = Math.max(0, count - 1);
        }
        updateDots();
    }

    public void setCurrentPage(int page) {
        // An out-of-range page is ignored and the previous page stays current.
        if (page >= 0 && page < mNumPages) {
            mCurrentPage = page;
            updateDots();
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == mCurrentPage ? activeDrawable : inactiveDrawable);
        }
    }
}
