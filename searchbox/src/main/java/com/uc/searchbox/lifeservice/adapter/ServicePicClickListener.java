/*
 * Handles taps on the three picture slots of a service entry. Each slot id maps to index 0, 1 or
 * 2, and the image browser opens service.servicePicList at that index. A tap caught by the
 * fast-click check is ignored; each accepted tap logs a stats event before launching. The service
 * field is read without a null check, so it must be set before any click arrives.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.fragment.ImageBrowserFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.lifeservice.view.SquareImageView;

public class ServicePicClickListener implements View.OnClickListener {
    /**
     * Read on each click, so it must point at the service whose pictures are on screen when the
     * tap happens.
     */
    public Service service;
    TextView addressView;
    TextView descView;
    TextView nameView;
    TextView priceView;
    SquareImageView picView0;
    SquareImageView picView1;
    SquareImageView picView2;
    View bottomLine;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == LifeServiceViewIds.iv_service_pic_0) {
            // The fast-click check runs before logging, so a rejected repeat tap neither logs an
            // event nor opens the browser.
            if (!UiUtils.isFastClick()) {
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice",
                        "\u70b9\u51fb\u56fe\u7247\u8fdb\u5165\u5927\u56fe\u6a21\u5f0f");
                // The slot index becomes the browser's starting picture; the list's length is not
                // checked here.
                ImageBrowserFragment.launchUrls(service.servicePicList, 0, false, v.getContext());
            }
        } else if (id == LifeServiceViewIds.iv_service_pic_1) {
            if (!UiUtils.isFastClick()) {
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice",
                        "\u70b9\u51fb\u56fe\u7247\u8fdb\u5165\u5927\u56fe\u6a21\u5f0f");
                ImageBrowserFragment.launchUrls(service.servicePicList, 1, false, v.getContext());
            }
        } else if (id == LifeServiceViewIds.iv_service_pic_2 && !UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice",
                    "\u70b9\u51fb\u56fe\u7247\u8fdb\u5165\u5927\u56fe\u6a21\u5f0f");
            ImageBrowserFragment.launchUrls(service.servicePicList, 2, false, v.getContext());
        }
    }
}
