/*
 * Receives the result of clearing an IM conversation's records for ChatImManagerFragment. On
 * success it posts a load event and reports stats; on failure it may start an IM relogin and shows
 * a failure toast.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import com.alibaba.wukong.Callback;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.event.LoadEvent;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

 class ClearImRecordsCallback implements Callback<Void> {

    final ChatImManagerFragment fragment;

    ClearImRecordsCallback(ChatImManagerFragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onSuccess(Void data) {
        // The event and stats run only while the activity exists and is not finishing.
        if (fragment.getActivity()!= null && !fragment.getActivity().isFinishing()) {
            EventHub.postOnMainThread(new LoadEvent(6));
            StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Dialogue_Manage", "成功清空IM聊天记录");
        }
    }

    @Override
    public void onException(String errorCode, String errorMsg) {
        // Runs before the liveness check, because reconnectIm checks the network with the
        // application context.
        fragment.reconnectIm(errorCode);
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            fragment.progressHelper.showToast(fragment.getString(LifeServiceStringIds.delete_chat_records_failed));
        }
    }

    @Override
    public void onProgress(Void data, int progress) {

    }
}
