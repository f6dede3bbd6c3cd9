/*
 * Handles taps on the third tile of a three-tile row. bindShortcutGroup creates it with the row's
 * end index, 2 or 5, and it opens shortcuts[position] directly. Otherwise it behaves like the
 * first-tile listener: fast-click guard, sort request 103, an http-only scheme check on the
 * suffix, then a browser window and a View_Shopping event labelled with the shortcut text.
 */
package com.uc.searchbox.card.nba;

import android.net.Uri;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;

class ShortcutClickListener implements View.OnClickListener {

    final DoubleElevenCard card;
    final int position;


    ShortcutClickListener(DoubleElevenCard card, int position) {
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "haodongxi", 103);
            // Uri.getScheme gives null for a suffix without a scheme, and that null is passed on
            // to isHttpScheme.
            String scheme = Uri.parse(card.shortcuts.get(position).getSuffix()).getScheme();
            if (SchemeRouter.isHttpScheme(scheme)) {
                MultiWindowManager.getInstance().openOrNewUrlWindow(card.shortcuts.get(position).getSuffix(),
                        null,
                        null,
                        -1, card.activity);
                StatsReportHelper.onEventWithLabel(card.activity, "View_Shopping", card.shortcuts.get(position).getText());
            }

        }
    }
}
