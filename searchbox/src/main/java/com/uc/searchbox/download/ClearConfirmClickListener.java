/*
 * Handles the confirm button of the clear-all dialog. It reports a click event, then queues
 * downloadManager.clearAll through ClearDownloadRunnable on the pool's executeUi. It empties the
 * adapter and refreshes the empty view at once, without waiting for that task.
 */
package com.uc.searchbox.download;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ClearConfirmClickListener implements android.view.View.OnClickListener {

    final ClearDownloadClickListener parent;

    ClearConfirmClickListener(ClearDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(parent.fragment.getActivity(), "Click_Download_Clean", "确定");

        ThreadPoolManager.getInstance().executeUi(new ClearDownloadRunnable(this));

        parent.fragment.adapter.clear();
        parent.fragment.updateEmptyState(parent.fragment.adapter.getItems());
    }
}
