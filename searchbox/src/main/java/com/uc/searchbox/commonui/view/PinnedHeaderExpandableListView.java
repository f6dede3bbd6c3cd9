/*
 * Pins a header view at the top of an expandable list and rebinds it to the first visible group on
 * every scroll and layout. The list registers itself as its own scroll listener and forwards the
 * calls to any listener the caller sets. The header is measured to the list's width, placed at the
 * top-left and drawn after the rows.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Expandable list whose first visible group keeps a header pinned at its top. The header comes
 * from the listener, which also binds it to the group (-1 when no group is visible).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private PinnedHeaderAdapter headerListener;
    private View header;
    private OnScrollListener scrollListener;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is needed here because the overridden setOnScrollListener only stores the caller's
        // listener, so scroll events would never reach onScroll.
        super.setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(PinnedHeaderAdapter listener) {
        headerListener = listener;
        // Group 0's header is fetched once and reused. Header and listener are set together, so a
        // non-null header means updateHeader has a listener to call.
        header = listener == null ? null : listener.getPinnedHeader(0);
        requestLayout();
    }

    /**
     * The pinned header takes no taps, so it is never clickable whatever headerClickable says.
     */
    public void setOnGroupClickListener(OnGroupClickListener listener, boolean headerClickable) {
        super.setOnGroupClickListener(listener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            // An unspecified height lets the header take its natural height at the list's exact
            // width.
            header.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) {
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            updateHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header != null && header.getVisibility() == VISIBLE) {
            // The header is drawn after the rows, so it covers the top row.
            drawChild(canvas, header, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (header != null) {
            updateHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updateHeader() {
        int group = getChildCount() == 0 ? -1
                : getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        headerListener.updatePinnedHeader(header, group);
        invalidate();
    }
}
