package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.im.FollowService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

/**
 * Sync listener that reloads every follow when onTooLong2 fires.
 */
public class FollowServiceImpl$FollowRemarkSyncListener implements SyncEventListener {

    @Override
    public void onTooLong2(SyncAck ack) {
        // The ack is sent before the refetch starts, so it does not wait for the fetch or depend
        // on its result.
        ack.success();
        IMEngine.getIMService(FollowService.class)
                .fetchAllFollows(new FollowServiceImpl$FollowRemarkSyncListener$1(this));
    }
}
