/*
 * Handles clicks on one recommendation slot of a DoubleElevenCard. The slot is fixed by position,
 * which indexes card.recommends. Rapid repeat clicks are ignored.
 */
package com.uc.searchbox.card.nba;

import android.net.Uri;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.engine.dto.CardContent;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;

class ShoppingClickListener implements View.OnClickListener {
    final DoubleElevenCard card;
    final int position;

    ShoppingClickListener(final DoubleElevenCard card, final int position) {
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "haodongxi", 103);
            // A re-sort is always requested, but only a button URL with an http scheme is opened
            // and reported. Any other scheme does nothing further.
            if(SchemeRouter.isHttpScheme(Uri.parse(card.recommends.get(position).getButtonUrl()).getScheme())) {
                MultiWindowManager.getInstance().openOrNewUrlWindow(card.recommends.get(position).getButtonUrl(), null, null, -1, card.activity);
                String label;
                // Position 0 gets one stats label, and every other position shares the second.
                if(position == 0) {
                    label = "\u70B9\u51FB\u7B2C\u4E00\u6761\u63A8\u8350";
                } else {
                    label = "\u70B9\u51FB\u7B2C\u4E8C\u6761\u63A8\u8350";
                }

                StatsReportHelper.onEventWithLabel(this.card.activity, "View_Shopping", label);
            }
        }

    }
}
