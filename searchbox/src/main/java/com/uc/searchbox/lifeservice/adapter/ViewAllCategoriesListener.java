/*
 * Opens the fixed service-category path on click and reports a statistics event first. Clicks for
 * which UiUtils.isFastClick returns true are ignored.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ViewAllCategoriesListener implements View.OnClickListener {
    final RecommendCraftAdapter parent;

    ViewAllCategoriesListener(RecommendCraftAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(parent.mContext.getApplicationContext(),
                    "View_Server_Operate",
                    "点击查看全部分类");
            // The parent's context must be an Activity, because it is cast here.
            LifeServiceApp.openUriString("/o2o/servicecategory", (Activity) parent.mContext);
        }

    }
}
