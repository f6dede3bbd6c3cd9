/*
 * Handles sync-stream batches of FollowModel: each model becomes a FollowItem, items that convert
 * to null are dropped, the rest merge into the follow cache and go to FollowNotifier, and then the
 * batch is acknowledged.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.relation.models.FollowModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow changes in the sync stream (object type 2) go to the follow cache and its listeners.
 */
class FollowInitializer extends SyncDataHandler<FollowModel> {
    static final int OBJECT_TYPE = 2;

    FollowInitializer() {
        super(OBJECT_TYPE, FollowModel.class);
    }

    @Override
    public void onReceived(List<FollowModel> data, SyncAck ack) {
        List<FollowItem> items = new ArrayList<FollowItem>();
        for (FollowModel model : data) {
            FollowItem item = FollowItem.fromModel(model);
            if (item != null) {
                items.add(item);
            }
        }
        // The cache merge runs before FollowNotifier, and ack.success() only after both, so an
        // exception in either step leaves the batch unacknowledged.
        IMModule.getInstance().getFollowCache().mergeFollows(items);
        // A new List<Follow> copy is built from the items, which compiles only because FollowItem
        // is a Follow.
        FollowNotifier.onChanged(new ArrayList<Follow>(items));
        ack.success();
    }
}
