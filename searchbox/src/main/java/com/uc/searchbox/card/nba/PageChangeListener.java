/*
 * Page listener for SearchEntranceCard: on each selection it highlights the matching dot and logs
 * a slide event when the user moves forward.
 */
package com.uc.searchbox.card.nba;

import android.support.v4.view.ViewPager;

import com.uc.searchbox.baselib.stats.StatsReportHelper;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchEntranceCard card;

    PageChangeListener(SearchEntranceCard card)
    {
        this.card = card;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // The position is reduced modulo the page count, e.g. position 7 with 3 pages gives dot 1.
        int idx = position % card.pagerAdapter.getPageCount();
        card.selectDot(idx);

        // Only a move to a higher dot counts; wrapping from the last page back to the first does
        // not.
        if(idx > card.lastPosition)
        {
            StatsReportHelper.onEventWithLabel(card.activity, "Click_Slide", "垂类滑动");
        }
        card.lastPosition = idx;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
