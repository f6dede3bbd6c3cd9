/*
 * Title-bar search action for ServiceListActivity. Unless UiUtils.isFastClick flags the tap, it
 * passes the categories and the list's city label, city code and coordinates to SearchFragment in
 * a Bundle, then logs a stats event.
 */
package com.uc.searchbox.lifeservice.activity;

import android.os.Bundle;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.view.ActionClickListener;
import com.uc.searchbox.lifeservice.search.SearchFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ServiceSearchClickListener implements ActionClickListener {
    final ServiceListActivity activity;

    ServiceSearchClickListener(ServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick() {
        if (!UiUtils.isFastClick()) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("category_list", this.activity.categories);
            arguments.putString("city_name", this.activity.listFragment.getFirstTabLabel());
            // getCategoryId holds the city code, because applyFilterChange stores city.code there
            // through setCategoryId.
            arguments.putString("city_code", this.activity.listFragment.getCategoryId());
            arguments.putDouble("user_latitude", this.activity.listFragment.getLatitude());
            arguments.putDouble("user_longtitude", this.activity.listFragment.getLongitude());
            SearchFragment.start(this.activity, arguments, 1);
            StatsReportHelper.onEventWithLabel(this.activity, "View_SearchInput", "服务列表页进入");
        }
    }
}
