/*
 * Hosts a LoopViewPager fed by BannerPagerAdapter, over which sits a bottom bar with a one-line
 * title and a row of dots. Callers set the items and a click listener, then call notifyDataChanged
 * to rebuild the pages and dots and restart the timer. The timer is a BannerScrollTask on the
 * main-thread handler that posts itself again after each turn, so setLoopSwitch and detaching
 * remove pending posts first.
 */
package com.uc.searchbox.commonui.banner.widget.Banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.commonui.banner.widget.Banner.base.OnItemClickListener;
import com.uc.searchbox.commonui.banner.widget.LoopViewPager.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner of pages made by the subclass, with a bar at the bottom that holds the current
 * page's title and a dot for each page. While the loop switch is on it turns the page every few
 * seconds.
 */
public abstract class BaseIndicaorBanner<E, T extends BaseIndicaorBanner<E, T>> extends FrameLayout
        implements ViewPager.OnPageChangeListener {
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long PERIOD = 5000;

    protected Context context;
    /**
     * BannerPagerAdapter reads this directly for its count; setItems replaces null with an empty
     * list.
     */
    protected List<E> list = new ArrayList<E>();
    private final LoopViewPager viewPager;
    private final TextView titleView;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new BannerScrollTask(this);
    private OnItemClickListener itemClickListener;
    private boolean loopSwitch = true;

    public BaseIndicaorBanner(Context context) {
        this(context, null);
    }

    public BaseIndicaorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicaorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewPager = new LoopViewPager(context);
        viewPager.setOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = dp(6);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundResource(R.color.banner_bar_bg);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextColor(getResources().getColor(R.color.titlebar_text));
        // A width of 0 with weight 1 lets the title fill whatever space the dots leave.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicators = new LinearLayout(context);
        bar.addView(indicators);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public abstract View createItemView(int position);

    public void bindTitle(TextView tv, int position) {
    }

    @SuppressWarnings("unchecked")
    public T setItems(List<E> items) {
        // This only stores the list; nothing changes on screen until notifyDataChanged runs.
        list = items == null ? new ArrayList<E>() : items;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOnItemClickL(OnItemClickListener listener) {
        itemClickListener = listener;
        return (T) this;
    }

    /**
     * Rebuilds the pages and dots from the items and restarts the page turning.
     */
    public void notifyDataChanged() {
        // A new adapter on each call makes the pager build every page again from the current list.
        viewPager.setAdapter(new BannerPagerAdapter(this));
        indicators.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            indicators.addView(dot, lp);
        }
        // Colors the dots and binds page 0's title before any page change happens.
        onPageSelected(0);
        setLoopSwitch(loopSwitch);
    }

    public void setLoopSwitch(boolean on) {
        loopSwitch = on;
        // Removing first keeps at most one pending turn, so repeated calls don't speed up the
        // loop.
        handler.removeCallbacks(scrollTask);
        // With one item or none there is no other page to turn to.
        if (on && list.size() > 1) {
            handler.postDelayed(scrollTask, PERIOD);
        }
    }

    final void scrollToNext() {
        if (list.size() > 1) {
            // Wraps to 0 after the last page: with 3 items, page 2 goes to (2+1)%3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size(), true);
            // Posts itself again only while there are at least two items.
            handler.postDelayed(scrollTask, PERIOD);
        }
    }

    final void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The guard keeps bindTitle within the list, while the dots are still recolored; an
        // out-of-range position leaves every dot in the off color.
        if (position < list.size()) {
            bindTitle(titleView, position);
        }
        for (int i = 0; i < indicators.getChildCount(); i++) {
            indicators.getChildAt(i).setBackgroundResource(i == position ? R.color.titlebar_text : R.color.banner_dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so that no post stays queued after the view leaves the window.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen's density, and the int cast truncates the result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
