/*
 * Handles a pager item click for RecommendCraftAdapter. When the content has a link, it opens the
 * link with the parent's context cast to Activity, then reports a statistics event. Content
 * without a link is ignored.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.LifeServiceApp;

class PagerItemClickListener implements ContentClickListener {
    final RecommendCraftAdapter parent;

    PagerItemClickListener(final RecommendCraftAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onContentClick(final Content content) {
        // content must be non-null, since its title is read before any check.
        Logger.debug("RecommendCraftAdapter", "onPagerItemClick--title=" + content.title);
        if (!TextUtils.isEmpty(content.link)) {
            LifeServiceApp.openUri(Uri.parse(content.link), (Activity) parent.mContext);
            StatsReportHelper.onEventWithLabel(parent.mContext.getApplicationContext(),
                    "View_Server_Operate",
                    "点击明星手艺人");
        }
    }
}
