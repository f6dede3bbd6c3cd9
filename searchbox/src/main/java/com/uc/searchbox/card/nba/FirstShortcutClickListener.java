/*
 * Handles taps on the first tile of a row by opening shortcuts[position]. Past the fast-click
 * guard, it reports sort request 103 and reads the shortcut's suffix as the target URL. Only for
 * an http-style scheme does it open the URL in a browser window and log a View_Shopping event
 * labelled with the shortcut text. The list is read at click time, so the tile follows whatever
 * list is currently bound.
 */
package com.uc.searchbox.card.nba;

import android.net.Uri;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;

class FirstShortcutClickListener implements View.OnClickListener {

    final DoubleElevenCard card;
    final int position;

    FirstShortcutClickListener(DoubleElevenCard card, int position) {
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "haodongxi", 103);
            // A suffix whose scheme is not http-style is silently ignored, although the sort
            // request has already been sent.
            String scheme = Uri.parse(card.shortcuts.get(position).getSuffix()).getScheme();
            if (SchemeRouter.isHttpScheme(scheme)) {
                MultiWindowManager.getInstance().openOrNewUrlWindow(card.shortcuts.get(position).getSuffix(),
                        null,
                        null,
                        -1,
                        card.activity);
                StatsReportHelper.onEventWithLabel(card.activity, "View_Shopping", card.shortcuts.get(position).getText());
            }
        }
    }

}
