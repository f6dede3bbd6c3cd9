/*
 * Click handler for the skin logo: unless the tap counts as too fast, it opens the stored doodle
 * link in a browser window from the card's activity, then logs a click stats event.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.lifeservice.util.UiUtils;

class DoodleClickListener implements View.OnClickListener {
    final MainSearchCard card;
    final String doodleURL;

    DoodleClickListener(MainSearchCard card, String doodleURL)
    {
        this.card = card;
        this.doodleURL = doodleURL;
    }

    @Override
    public void onClick(View v)
    {
        // Rapid repeat taps are dropped, so one gesture neither opens two windows nor counts
        // twice.
        if(!UiUtils.isFastClick())
        {
            MultiWindowManager.getInstance().openOrNewUrlWindow(doodleURL, null, null, -1, card.activity);
            StatsReportHelper.onEventWithLabel(card.activity, "Click_Doodle", "doodle图实际用户点击数");
        }
    }
}
