/*
 * Click handler for one gallery picture: it opens the link given at construction in the in-app
 * browser from the owning card's activity and reports a picture-click event.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;

class PicClickListener implements View.OnClickListener {

    final StarCard owner;
    /**
     * The target for this picture slot, fixed per listener; StarCard.loadPic makes a new listener
     * on each bind.
     */
    final String url;

    PicClickListener(StarCard starCard, String url) {
        owner = starCard;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        WebBrowserFragment.startBrowserWithKeyword(url, null, owner.activity);
        StatsReportHelper.onEventWithLabel(owner.activity, "View_Celebrity", "点击图片");
    }

}
