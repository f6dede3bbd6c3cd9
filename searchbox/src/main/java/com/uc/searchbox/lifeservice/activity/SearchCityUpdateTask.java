/*
 * Runnable that applies a chosen city to SearchServicesActivity when it runs. It finds the city's
 * group and child indices in the activity's provinces and marks both selected in the given
 * ProvinceFilterSource. It then relabels tab 0, stores the coordinates, sets the query to the city
 * code with the activity's current category index and mode 1, and refreshes the list. The city
 * inputs are fixed at construction, but the category index is read only when run executes.
 */
package com.uc.searchbox.lifeservice.activity;

import com.uc.searchbox.lifeservice.tbfilter.FilterDataUtil;
import com.uc.searchbox.lifeservice.tbfilter.ProvinceFilterSource;

class SearchCityUpdateTask implements Runnable {
    final String cityCode;
    final String cityName;
    final ProvinceFilterSource cityFilter;
    final double latitude;
    final double longitude;
    final SearchServicesActivity searchActivity;

    SearchCityUpdateTask(SearchServicesActivity searchServicesActivity, String cityCode, ProvinceFilterSource provinceFilterSource, String cityName, double latitude, double longitude) {
        this.searchActivity = searchServicesActivity;
        this.cityCode = cityCode;
        this.cityFilter = provinceFilterSource;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        // The array holds the group index first and the child index second.
        int[] positionByCode = FilterDataUtil.findCityPositionByCode(this.cityCode, searchActivity.provinces);
        this.cityFilter.getChild(positionByCode[0], positionByCode[1]).setSelected(true);
        this.cityFilter.getGroup(positionByCode[0]).setSelected(true);
        this.searchActivity.serviceList.updateTabLabel(0, this.cityName);
        this.searchActivity.serviceList.setLocation(this.latitude, this.longitude);
        this.searchActivity.serviceList.setQueryParams(this.cityCode, this.searchActivity.selectedCategoryIndex, 1);
        this.searchActivity.serviceList.refresh(false);
    }
}
