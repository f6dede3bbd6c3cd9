/*
 * Opens the fixed more-deals search page in a browser window on tap. Past the fast-click guard, it
 * first reports sort request 102, unlike the 103 sent by the tile listeners, and logs a
 * View_Shopping event.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;

class MoreDealsClickListener implements View.OnClickListener {

    final DoubleElevenCard card;

    MoreDealsClickListener(DoubleElevenCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "haodongxi", 102);
            // Unlike the tile listeners, the URL is fixed and no scheme check is made.
            MultiWindowManager.getInstance().openOrNewUrlWindow("http://deals.example/youhui/search?uc_param_str=dn", null, null, -1, card.activity);
            StatsReportHelper.onEventWithLabel(card.activity, "View_Shopping", "点击更多优惠");
        }
    }

}
