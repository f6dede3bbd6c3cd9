/*
 * Handles a tap on one text row of the news card. Unless it follows too closely on another tap, it
 * requests a card re-sort, opens the row's URL through the window manager with the owner's
 * activity, and reports a stats label chosen by the row's index.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;

class NormalItemClickListener implements View.OnClickListener {
    final NewsCardController owner;
    final String url;
    final int position;
    NormalItemClickListener(NewsCardController owner, String url, int index){
        this.owner = owner;
        this.url = url;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "news", 103);
            MultiWindowManager.getInstance().openOrNewUrlWindow(url, null, null, 4, owner.activity);

            // Indices 0 to 3 each send their own fixed label; any other index opens the URL with
            // no stats event.
            switch (position) {
                case 0:
                    StatsReportHelper.onEventWithLabel(owner.activity, "View_News", "点击第二个");
                    break;
                case 1:
                    StatsReportHelper.onEventWithLabel(owner.activity, "View_News", "点击第三个");
                    break;
                case 2:
                    StatsReportHelper.onEventWithLabel(owner.activity, "View_News", "点击第四个");
                    break;
                case 3:
                    StatsReportHelper.onEventWithLabel(owner.activity, "View_News", "点击第五个");
                    break;
            }

        }
    }

}
