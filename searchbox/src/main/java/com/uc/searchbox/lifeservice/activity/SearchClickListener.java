/*
 * Search-box click handler for SearchServicesActivity. Unless UiUtils.isFastClick flags the click,
 * it packs the categories and the list's city label, city code and coordinates into a Bundle. It
 * then opens SearchFragment with the text typed in searchInput and logs a stats event.
 */
package com.uc.searchbox.lifeservice.activity;

import android.os.Bundle;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.search.SearchFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class SearchClickListener implements View.OnClickListener {
    final SearchServicesActivity searchActivity;

    SearchClickListener(SearchServicesActivity searchServicesActivity) {
        this.searchActivity = searchServicesActivity;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("category_list", searchActivity.categories);
            // Tab 0 is the city tab, which the location listener relabels with the city name, so
            // its label serves as the city name.
            arguments.putString("city_name", searchActivity.serviceList.getFirstTabLabel());
            arguments.putString("city_code", searchActivity.serviceList.getCategoryId());
            arguments.putDouble("user_latitude", searchActivity.serviceList.getLatitude());
            arguments.putDouble("user_longtitude", searchActivity.serviceList.getLongitude());
            SearchFragment.startWithKeyword(this.searchActivity, arguments, 1, this.searchActivity.searchInput.getText().toString());
            StatsReportHelper.onEventWithLabel(this.searchActivity, "View_SearchInput", "搜索结果页进入");
        }
    }
}
