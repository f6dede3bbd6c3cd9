/*
 * Handles a tap on the news card's headline image. Unless the tap follows too closely on another,
 * it asks for a card re-sort, opens the headline link through the window manager with the owner's
 * activity, and reports a fixed stats label.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;

class BigImageClickListener implements View.OnClickListener {
    final NewsCardController owner;
    final String url;

    BigImageClickListener(NewsCardController ownerApp, String url) {
        this.owner = ownerApp;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "news", 103);
            MultiWindowManager.getInstance().openOrNewUrlWindow(url, null, null, 4, owner.activity);
            StatsReportHelper.onEventWithLabel(owner.activity, "View_News", "点击第一个（大图）");
        }
    }
}
