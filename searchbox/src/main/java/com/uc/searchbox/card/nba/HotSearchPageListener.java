/*
 * Reacts to swipes on the hot search pager. On each selected page it may report a stats event,
 * requests a card re-sort, stores the position in the card and moves the indicator dot.
 */
package com.uc.searchbox.card.nba;

import android.support.v4.view.ViewPager;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;

class HotSearchPageListener implements ViewPager.OnPageChangeListener {
    final HotSearchCard card;

    HotSearchPageListener(final HotSearchCard card) {
        this.card = card;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage still holds the previous position here, so the forward-swipe check must run
        // before it is overwritten.
        if(position > this.card.currentPage) {
            StatsReportHelper.onEventWithLabel(this.card.activity, "View_Hotspot", "滑动下一页");
        }

        CardSortManager.getInstance().requestSort(3, "hotq", 301);
        this.card.currentPage = position;
        // The pager position can exceed the page count. Example: position 7 with 3 pages selects
        // dot 1.
        this.card.selectDot(position % this.card.pagerAdapter.getPageCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
