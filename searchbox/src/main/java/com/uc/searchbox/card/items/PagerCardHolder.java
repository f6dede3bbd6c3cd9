/*
 * Pairs a ViewPager and a LinearLayout as card holder fields assigned after construction.
 */
package com.uc.searchbox.card.items;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.uc.searchbox.card.CardHolder;

public class PagerCardHolder extends CardHolder{

    public ViewPager pager ;
    public LinearLayout indicatorLayout ;

}
