/*
 * Opens the card manager screen on tap. Unless the tap follows too closely on a previous one, it
 * logs a Click_CardManager event and starts TitleBarFragmentActivity hosting CardManagerFragment
 * under the card_manager title.
 */
package com.uc.searchbox.card.nba;

import android.content.Intent;
import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardManagerFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ManagerCardClickListener implements View.OnClickListener {

    final ManagerCard card;

    ManagerCardClickListener(ManagerCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // isFastClick filters rapid repeat taps, so the screen is not started twice.
        if (!UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(card.activity, "Click_CardManager", "点击首页卡片管理按钮");
            Intent intent = TitleBarFragmentActivity.createIntentWithName(card.activity, card.activity.getString(R.string.card_manager), null, CardManagerFragment.class);
            card.activity.startActivity(intent);
        }
    }

}
