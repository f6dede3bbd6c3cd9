/*
 * On a tap of the alarm label, past the fast-click guard, it reports sort request 103, opens the
 * purchase page with an alarm through AlarmClockManager, and logs a View_Shopping event for
 * setting the alarm.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.AlarmClockManager;

class SetAlarmClickListener implements View.OnClickListener {

    final DoubleElevenCard card;

    SetAlarmClickListener(DoubleElevenCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "haodongxi", 103);
            AlarmClockManager.openPurchasePageWithAlarm(card.activity);
            StatsReportHelper.onEventWithLabel(card.activity, "View_Shopping", "点击设置抢购闹钟");
        }
    }

}
