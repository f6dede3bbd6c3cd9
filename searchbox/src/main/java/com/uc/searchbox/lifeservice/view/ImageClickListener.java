/*
 * Opens the adapter's full image list in the image browser at the tapped item's index, after
 * logging a stats event; quick repeat clicks are ignored.
 */
package com.uc.searchbox.lifeservice.view;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.fragment.ImageBrowserFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ImageClickListener implements View.OnClickListener {
    final ServiceAdapter adapter;

    ImageClickListener(ServiceAdapter serviceAdapter) {
        this.adapter = serviceAdapter;
    }

    public void onClick(View view) {
        if (!UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(this.adapter.recyclerView
                            .getContext(), "View_ServiceDetail_Operate",
                    "点击图片进入大图模式");
            // The clicked view must be a ScrollItemView, and the index that bindItem sets on it
            // picks the starting image in uriList.
            ImageBrowserFragment.launchUris(this.adapter.uriList,
                    ((ScrollItemView) view).getIndex(), false,
                    this.adapter.recyclerView.getContext());
        }
    }
}
