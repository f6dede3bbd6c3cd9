/*
 * Handles taps on the second tile of a row. position holds the pair's first index and every read
 * uses position + 1, so a listener created with 3 opens shortcuts[4]. It follows the same steps as
 * the first-tile listener: fast-click guard, sort request 103, an http-only scheme check on the
 * suffix, then a browser window and a View_Shopping event.
 */
package com.uc.searchbox.card.nba;

import android.net.Uri;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;

class SecondShortcutClickListener implements View.OnClickListener {


    final DoubleElevenCard card;
    final int position;

    SecondShortcutClickListener(DoubleElevenCard card, int position) {
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "haodongxi", 103);
            // Uri.getScheme gives null for a suffix without a scheme, and that null is what
            // isHttpScheme receives.
            String scheme = Uri.parse(card.shortcuts.get(position + 1).getSuffix()).getScheme();
            if (SchemeRouter.isHttpScheme(scheme)) {
                MultiWindowManager.getInstance().openOrNewUrlWindow(card.shortcuts.get(position + 1).getSuffix(),
                        null,
                        null,
                        -1,
                        card.activity);
                StatsReportHelper.onEventWithLabel(card.activity, "View_Shopping", card.shortcuts.get(position + 1).getText());
            }
        }
    }
}
