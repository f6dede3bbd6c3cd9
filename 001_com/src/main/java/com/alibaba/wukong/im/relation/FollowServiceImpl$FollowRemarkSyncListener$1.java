package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.im.Follow;
import com.alibaba.wukong.im.FollowNotifier;
import com.alibaba.wukong.im.TraceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the full refetch started by a too-long2 sync event and records the outcome under
 * SyncAll/Follow.
 */
class FollowServiceImpl$FollowRemarkSyncListener$1 implements Callback<List<Follow>> {
    final FollowServiceImpl.FollowRemarkSyncListener listener;

    FollowServiceImpl$FollowRemarkSyncListener$1(FollowServiceImpl.FollowRemarkSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Follow> follows) {
        TraceUtils2.info("[PUSH] SyncEvent", "fetch suc follows in too long2");
        StatisticsTools.commitRateSuccess("SyncAll", "Follow");
        // Listeners are told only for a non-empty list; a null or empty result still counts as a
        // success.
        if (null != follows && follows.size() > 0) {
            FollowNotifier.onChanged((new ArrayList(follows)));
        }

    }

    @Override
    public void onException(String code, String reason) {
        TraceUtils2.info("[PUSH] SyncEvent", "fetch fail follows in too long2");
        StatisticsTools.commitRateFailure("SyncAll", "Follow", code, "");
    }

    @Override
    public void onProgress(List<Follow> follows, int progress) {
    }

}
