/*
 * Shows a horizontal row of tabs built from CameraTabs, held in a LinearLayout whose x position is
 * moved directly instead of being scrolled. A selection can come from a tap, through
 * TabClickListener, from a drag released past the selected tab's width, or from setCurrentItem.
 * Each selection recolours the tabs and posts a ScrollToTabRunnable that centres the chosen tab.
 * TabLayoutListener sets minScrollX and maxScrollX, which limit dragging. A tap or swipe informs
 * the listener first and changes the selection only when a listener is set.
 */
package com.uc.searchbox.camera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.uc.searchbox.R;
import com.uc.searchbox.camera.homework.CameraTabs;

public class TabPageIndicator extends RelativeLayout {
    OnPageSelectedListener pageSelectedListener;
    final LinearLayout tabContainer;
    /**
     * Index of the highlighted tab, clamped by setData when the tab list shrinks.
     */
    private int selectedIndex;
    /**
     * Paging touch slop in pixels, the distance a drag must exceed before it moves the strip.
     */
    private int touchSlop;

    /**
     * The pending centring runnable, kept so that it can be cancelled, reposted on attach, or
     * replaced.
     */
    Runnable scrollRunnable;
    /**
     * Lower and upper limits for the strip's x while dragging, written by TabLayoutListener.
     */
    int minScrollX;
    int maxScrollX;

    /**
     * Touch x and strip x at the start of the current drag, the origin from which moves are
     * measured.
     */
    private int lastTouchX;
    private float startScrollX;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container exists before setData fills it, and the layout listener is registered last so
     * it sees the tabs.
     */
    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(context);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setData();
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));

        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }

    public void setData() {
        // Rebuilds every tab, so calling this again replaces the old TabViews rather than adding
        // to them.
        tabContainer.removeAllViews();

        CameraTabs cameraTabs = new CameraTabs(getContext());
        int tabCount = cameraTabs.getCount();
        for(int i = 0; i < tabCount; ++i) {
            addTab(i, cameraTabs.getTabName(i), cameraTabs.getDisableIconRes(i), cameraTabs.getEnableIconRes(i));
        }

        // If the tab count dropped below the old selection, the last tab becomes selected.
        if(selectedIndex >= tabCount) {
            selectedIndex = tabCount - 1;
        }

        setCurrentItem(selectedIndex);

        requestLayout();
    }

    private void addTab(int index, CharSequence text, int iconResId, int selectedIconResId) {
        // tabClickListener is a field initializer, so it is already set when the constructor
        // reaches this call.
        TabView tabView = new TabView(getContext(), iconResId, selectedIconResId);
        tabView.mIndex = index;

        tabView.setOnClickListener(tabClickListener);

        tabView.setText(text);
        tabView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabContainer.addView(tabView, lp);
    }

    public int getCurrentSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does not notify the listener. It sets the selected tab to orange with its selected icon
     * above the text, sets the rest to white, and schedules centring.
     */
    public void setCurrentItem(int index) {
        selectedIndex = index;
        scrollToTab(index);

        final int childCount = tabContainer.getChildCount();
        for(int i = 0; i < childCount; i++) {
            TabView child = (TabView) tabContainer.getChildAt(i);
            boolean isSelected = (i == index);
            child.setSelected(isSelected);
            if(isSelected) {
                child.setTextColor(child.getContext().getResources().getColor(R.color.orange));
                child.setCompoundDrawablesWithIntrinsicBounds(0, child.getSelectedIconResId(), 0, 0);
            } else {
                child.setTextColor(child.getContext().getResources().getColor(R.color.white));
                child.setCompoundDrawablesWithIntrinsicBounds(0, child.getIconResId(), 0, 0);
            }
        }
    }

    private void scrollToTab(int tabIndex) {
        // Cancels any earlier pending scroll so that only the latest target is applied.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new ScrollToTabRunnable(this, tabIndex);
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reposts a scroll that was pending when the view was detached.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true claims the whole gesture, so MOVE and UP keep arriving even if no child
        // consumed DOWN.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // DOWN records the drag origin, and a horizontal move past the slop steals the gesture
        // from the tabs, resetting the origin there. Returning false otherwise lets taps reach
        // TabView clicks.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                startScrollX = tabContainer.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final int detaX = Math.abs((int) (ev.getX() - lastTouchX));
                if(detaX > touchSlop) {
                    lastTouchX = (int) ev.getX();
                    startScrollX = tabContainer.getX();
                    return true;
                }
                break;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        int x;
        View view;
        int dataX = 0;
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag moves the strip only past the slop, and only while the new x stays within
                // bounds. Example: origin 140, drag +50, slop 16 gives x 190, which is set because
                // it is below maxScrollX 350.
                dataX = (int) (ev.getX() - lastTouchX);
                x = (int) (startScrollX + dataX);
                if (dataX > touchSlop) {
                    if (x < maxScrollX) {
                        ViewHelper.setX(tabContainer, x);
                    }
                    return true;
                }
                if (dataX < -touchSlop) {
                    if (x > minScrollX) {
                        ViewHelper.setX(tabContainer, x);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing further than the selected tab's width steps one tab toward the drag: a
                // rightward drag selects the previous tab and a leftward drag selects the next
                // one.
                dataX = (int) (ev.getX() - lastTouchX);
                view = tabContainer.getChildAt(selectedIndex);

                if (dataX > view.getWidth() && selectedIndex > 0) {
                    if(pageSelectedListener != null) {
                        pageSelectedListener.onPageSelected(selectedIndex - 1);
                        setCurrentItem(selectedIndex - 1);
                    }
                    lastTouchX = (int) ev.getX();
                    startScrollX = tabContainer.getX();
                } else if (dataX < -view.getWidth() && selectedIndex < tabContainer.getChildCount() - 1) {
                    if(pageSelectedListener != null) {
                        pageSelectedListener.onPageSelected(selectedIndex + 1);
                        setCurrentItem(selectedIndex + 1);
                    }
                    lastTouchX = (int) ev.getX();
                    startScrollX = tabContainer.getX();
                }

                // Re-applying the selection recentres the strip, snapping it back after a short
                // drag.
                if(pageSelectedListener != null) {
                    setCurrentItem(selectedIndex);
                    return false;
                }
                break;
        }
        return false;
    }

    private OnClickListener tabClickListener = new TabClickListener(this);

    public void setOnPageSelectedListener(OnPageSelectedListener l) {
        pageSelectedListener = l;
    }
}
