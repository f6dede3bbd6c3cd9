/*
 * Turns blacklist models from the sync stream into BlacklistItems, merges them into the blacklist
 * cache, and tells listeners what the merge returned.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.relation.models.BlacklistModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Blacklist changes in the sync stream (object type 3) go to the blacklist cache and its
 * listeners.
 */
class BlacklistInitializer extends SyncDataHandler<BlacklistModel> {
    static final int OBJECT_TYPE = 3;

    BlacklistInitializer() {
        super(OBJECT_TYPE, BlacklistModel.class);
    }

    @Override
    public void onReceived(List<BlacklistModel> data, SyncAck ack) {
        List<BlacklistItem> items = new ArrayList<BlacklistItem>();
        for (BlacklistModel model : data) {
            BlacklistItem item = BlacklistItem.fromModel(model);
            // Models that fromModel maps to null are skipped.
            if (item != null) {
                items.add(item);
            }
        }
        List<BlacklistItem> merged = IMModule.getInstance().getBlacklistCache().bulkMerge(items);
        // Listeners are told only when bulkMerge returns a list.
        if (merged != null) {
            BlacklistNotifier.onChanged(new ArrayList<Blacklist>(merged));
        }
        // Acked as a success even when nothing merged. An exception thrown before this point is
        // turned into a failed ack by SyncHandlerRegistry.handle.
        ack.success();
    }
}
