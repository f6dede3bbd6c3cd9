/*
 * Click handler for the beauty card's change button: it drops fast repeated clicks, sends a sort
 * request and a stats event, then asks the card to show its next item.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;

class BeautyChangeClickListener implements View.OnClickListener {
    final BeautyCard beautyCard;

    BeautyChangeClickListener(BeautyCard beautyCard) {
        this.beautyCard = beautyCard;
    }

    @Override
    public void onClick(View v) {
        // isFastClick filters repeated taps, so one quick burst advances the card only once.
        if (UiUtils.isFastClick())
            return;

        CardSortManager.getInstance().requestSort(3, "meinv", 102);

        StatsReportHelper.onEventWithLabel(v.getContext(),
                "View_Beauty", "点击换个妞");
        beautyCard.showNext();
    }
}
