/*
 * Holds the same ViewPager and LinearLayout pair as PagerCardHolder, but both are set through the
 * constructor, so the views must exist before the slot is built.
 */
package com.uc.searchbox.card.items;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.uc.searchbox.card.CardHolder;

public class PagerCardSlot extends CardHolder {

    public ViewPager pager;
    public LinearLayout indicatorLayout;

    public PagerCardSlot(ViewPager pager, LinearLayout indicatorLayout) {
        this.pager = pager;
        this.indicatorLayout = indicatorLayout;
    }
}
