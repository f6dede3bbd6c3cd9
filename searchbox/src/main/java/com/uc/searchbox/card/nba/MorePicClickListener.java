/*
 * Click handler for the badge over the fourth gallery picture: it opens the owning card's
 * more-pictures link in the in-app browser and reports a click event under View_Celebrity.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;

class MorePicClickListener implements View.OnClickListener {

    final StarCard owner;

    MorePicClickListener(StarCard starCard) {
        owner = starCard;
    }

    @Override
    public void onClick(View view) {
        WebBrowserFragment.startBrowserWithKeyword(owner.star.starMorePicLink, null, owner.activity);
        StatsReportHelper.onEventWithLabel(owner.activity, "View_Celebrity", "点击查看更多图片");
    }
}
