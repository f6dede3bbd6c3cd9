/*
 * Runs one down-sync pass from a given SyncInfo. handle decodes each data item of a pushed package
 * and gives it to every registered handler whose type filter includes the item's object type; each
 * match gets its own SyncAck tied to the shared AckCallback. The runnable handed to seal then
 * raises the cursor and stores it through SyncService, tells push listeners the new seq, ends the
 * down-sync, and asks for more when the package says so. The too-long paths instead reset the
 * stored cursor and end the down-sync.
 */
package com.alibaba.wukong.auth;

import android.util.Log;

import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.push.WKSyncPushListener;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.codec.CodecFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One down-sync: hands the data of a sync package to the handlers of its object types, and moves
 * the sync cursor once they all acked.
 */
public class SyncHandlerRegistry {
    /**
     * Shared by all instances. Copy-on-write lets register run while handle iterates, without a
     * ConcurrentModificationException.
     */
    private static final List<SyncDataHandler<Object>> sHandlers = new CopyOnWriteArrayList<SyncDataHandler<Object>>();

    private final SyncInfo mSyncInfo;

    public SyncHandlerRegistry(SyncInfo syncInfo) {
        mSyncInfo = syncInfo;
    }

    public static void register(SyncDataHandler<Object> handler) {
        sHandlers.add(handler);
    }

    public void start() {
        Log.v(SyncService.TAG, "down sync from " + mSyncInfo);
    }

    /**
     * The server has more than it sends: start over from its current state.
     */
    public void syncTooLong() {
        AuthTasks.getInstance().resetSyncInfo();
        SyncService.getInstance().endDownSync();
    }

    /**
     * Each listener reloads what it keeps.
     */
    public void syncTooLongTwo(List<SyncEventListener> listeners) {
        // Listeners are told before the cursor is reset, and their SyncAck carries no AckCallback.
        for (SyncEventListener listener : listeners) {
            listener.onTooLong2(new SyncAck(null, "TooLong2"));
        }
        AuthTasks.getInstance().resetSyncInfo();
        SyncService.getInstance().endDownSync();
    }

    public void handle(final SyncPushPackageModel pkg, AckCallback ack) {
        if (pkg != null && pkg.data != null) {
            for (SyncDataModel data : pkg.data) {
                int objectType = Utils.intValue(data.objectType);
                // One data item can reach several handlers. Each match gets its own SyncAck and
                // decodes the bytes again into that handler's model type.
                for (SyncDataHandler<Object> handler : sHandlers) {
                    if (!handler.getTypeFilter().getObjectTypes().contains(objectType)) {
                        continue;
                    }
                    SyncAck syncAck = new SyncAck(ack, "type" + objectType);
                    try {
                        Object value = CodecFactory.codecFor("p").deserialize(data.data, handler.getModelType(objectType));
                        handler.onReceived(Collections.singletonList(value), syncAck);
                    } catch (Exception e) {
                        syncAck.failed(e.toString());
                    }
                }
            }
        }
        ack.seal(new Runnable() {
            @Override
            public void run() {
                if (pkg != null) {
                    // Works on a copy so that this registry's mSyncInfo stays as it was.
                    SyncInfo info = mSyncInfo.copy();
                    // Each field only moves forward: with seq 10 and endSeq 15 the new seq is 15,
                    // but with endSeq 8 it stays 10.
                    info.pts = Math.max(info.pts, Utils.longValue(pkg.maxPts));
                    info.seq = Math.max(info.seq, Utils.longValue(pkg.endSeq));
                    info.time = Math.max(info.time, Utils.longValue(pkg.timestamp));
                    info.highPts = Math.max(info.highPts, Utils.longValue(pkg.maxHighPts));
                    SyncService.getInstance().updateSyncInfo(info);
                    for (WKSyncPushListener listener : SyncPushListenerRegistry.listeners()) {
                        listener.onSyncPushed(info.seq);
                    }
                }
                SyncService.getInstance().endDownSync();
                // A package flagged hasMore triggers another fetch, and only after this down-sync
                // has ended.
                if (pkg != null && Utils.booleanValue(pkg.hasMore)) {
                    AuthTasks.getInstance().refreshSyncInfo();
                }
            }
        });
    }

    /**
     * Returns a snapshot, so later registrations do not change the caller's list.
     */
    static List<SyncDataHandler<Object>> handlers() {
        return new ArrayList<SyncDataHandler<Object>>(sHandlers);
    }
}
