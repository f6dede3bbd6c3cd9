/*
 * Click handler for adding a service from the my-service list: a tap that is not a fast repeat
 * logs a stats event and opens the post-service screen on top of the list fragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.util.UiUtils;

class MyServiceAddClickListener  implements View.OnClickListener {
    final MyServiceListFragment outerFragment;

    MyServiceAddClickListener(MyServiceListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        // UiUtils.isFastClick drops rapid repeat taps, so a double tap yields one post screen and
        // one stats event.
        if (!UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "新增服务");
            PostServiceFragment.startPostService(outerFragment, 100);
        }
    }
}
