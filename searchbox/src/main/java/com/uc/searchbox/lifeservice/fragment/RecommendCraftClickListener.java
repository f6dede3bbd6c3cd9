/*
 * Click handler shared by the search box and the post-service button of the recommend craft
 * screen. It drops fast repeat taps and then dispatches on the clicked view id. The search box
 * opens SearchFragment with the fragment's city and coordinates. The post button goes to my
 * services when logged in, or shows the login screen first with a callback that navigates there on
 * success.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.os.Bundle;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.search.SearchFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class RecommendCraftClickListener implements View.OnClickListener {

    final RecommendCraftFragment recommendCraftFragment;

    RecommendCraftClickListener(RecommendCraftFragment recommendCraftFragment) {
        this.recommendCraftFragment = recommendCraftFragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("RecommendCraftFragment", "onClick--");
        if (UiUtils.isFastClick()) {
            return;
        }
        // Views with any other id fall through and do nothing.
        if (v.getId() == LifeServiceViewIds.et_search_keyword) {
            //点击搜索
            Bundle bundle = new Bundle();
            // The keys must keep their exact spelling, user_longtitude included, for the code that
            // reads this bundle.
            bundle.putString("city_name", recommendCraftFragment.cityName);
            bundle.putString("city_code", recommendCraftFragment.cityCode);
            bundle.putDouble("user_latitude", recommendCraftFragment.latitude);
            bundle.putDouble("user_longtitude", recommendCraftFragment.longitude);
            SearchFragment.start(recommendCraftFragment.getActivity(), bundle, 1);
            StatsReportHelper.onEventWithLabel(recommendCraftFragment.getActivity(), "View_SearchInput", "手艺人频道进入");
        } else if (v.getId() == LifeServiceViewIds.post_service_button) {
            if (LoginHelper.isLoggedIn()) {
                recommendCraftFragment.navigateToMyServices(recommendCraftFragment.getActivity());
            } else {
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Login", "我的主页点我提供的服务");
                // The login callback holds this listener and reaches the fragment through it.
                LoginHelper.showLogin(recommendCraftFragment.getActivity(), new RecommendCraftLoginCallback(this));
            }
            // This event is logged on every post-button tap, whether or not the user is logged in.
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Server_Operate", "点击发布服务");
        }
    }
}
