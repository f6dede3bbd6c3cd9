/*
 * Entry point for down-sync pushes and the store of local sync progress. startDownSync checks the
 * push, loads the sync state, claims the single slot in mTaskQueue, and hands off to a
 * SyncHandlerRegistry according to the push type. Whatever finishes the task must call
 * endDownSync, or every later push is refused as already running. Progress values pts, seq, time
 * and highPts are cached in mSyncInfo and saved in default shared preferences under per-user keys
 * from SharedPrefKey. reset() drops the cache, the keys and the slot.
 */
package com.alibaba.wukong.sync;

import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.auth.AckCallback;
import com.alibaba.wukong.auth.SyncHandlerRegistry;
import com.alibaba.wukong.auth.SyncInfo;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.utils.PrefsTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.service.dispatch.ReplyChannel;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class SyncService {
    public static final String VERSION_MODULE = "sy";
    public static final int VERSION_INT = 0;
    public static final String TAG = "WKSyncLog";

    private static final int TYPE_TOO_LONG = 1;
    private static final int TYPE_TOO_LONG_TWO = 2;

    private volatile SyncInfo mSyncInfo;
    private volatile SharedPrefKey mPrefKey;

    /**
     * Static and copy-on-write, so listeners can be added or removed while a sync reads the list.
     * The list is handed only to syncTooLongTwo.
     */
    private static final List<SyncEventListener> mSyncListeners = new CopyOnWriteArrayList<SyncEventListener>();
    // capacity 1: at most one down-sync task runs at a time
    private static BlockingQueue<SyncHandlerRegistry> mTaskQueue = new LinkedBlockingQueue<SyncHandlerRegistry>(
            1);

    private static class InstanceHolder {
        static final SyncService sInstance = new SyncService();
    }

    public static SyncService getInstance() {
        return SyncService.InstanceHolder.sInstance;
    }

    SyncService() {
    }

    public void addSyncEventListener(SyncEventListener listener) {
        if (listener != null) {
            mSyncListeners.add(listener);
        }
    }

    public void removeSyncEventListener(SyncEventListener listener) {
        if (listener != null) {
            mSyncListeners.remove(listener);
        }
    }

    /**
     * Every failure path sends a failed ack and returns without holding the slot, and the trace is
     * ended in finally on all paths.
     */
    public synchronized void startDownSync(SyncPushModel model,
                                           ReplyChannel replyChannel) {
        WKTrace trace = TraceUtils.startTrace("[TAG] Sync down", "base");
        try {
            if (model == null) {
                Log.w(TAG, "SyncPushModel null");
                trace.error("[SYNC] SyncPushModel null");
                AckUtils.ackFailed(replyChannel, "model is null");
                return;
            }

            // Pushes without an extra type count as type 0 and take the normal handle path.
            int type = 0;
            if (model.syncExtraType != null) {
                type = Utils.intValue(model.syncExtraType.type);
            }
            Log.v(TAG, "sync type=" + type);

            SyncInfo syncInfo = getSyncInfo();
            if (syncInfo == null) {
                trace.error("[SYNC] syncInfo null");
                AckUtils.ackFailed(replyChannel, "syncInfo is null");
                return;
            }

            SyncHandlerRegistry syncHandlerRegistry = new SyncHandlerRegistry(syncInfo);
            // offer fails when a registry already fills the capacity-1 queue, so a second push
            // arriving before endDownSync is rejected.
            if (!mTaskQueue.offer(syncHandlerRegistry)) {
                Log.w(TAG, "sync is running");
                trace.error("[SYNC] sync is running");
                AckUtils.ackFailed(replyChannel, "sync is running");
                return;
            }

            syncHandlerRegistry.start();

            StatisticsTools.startDuration("SyncHandle", "totalTime");
            // For types 1 and 2 a success ack is sent before the registry starts work. Other types
            // pass the channel through AckCallback, so the ack follows the handling of the push
            // package.
            if (type == TYPE_TOO_LONG) {
                AckUtils.ackSuccess(replyChannel);
                StatisticsTools.commitCountEvent("Sync", "TooLong", 1.0);
                syncHandlerRegistry.syncTooLong();
            } else if (type == TYPE_TOO_LONG_TWO) {
                AckUtils.ackSuccess(replyChannel);
                StatisticsTools.commitCountEvent("Sync", "TooLong2", 1.0);
                syncHandlerRegistry.syncTooLongTwo(mSyncListeners);
            } else {
                syncHandlerRegistry.handle(model.syncPushPackage, new AckCallback(replyChannel));
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Frees the slot so the next push can be accepted; polling an empty queue does nothing.
     */
    public void endDownSync() {
        TraceUtils.infoOnce("[TAG] Sync down", "[SYNC] sync task end", "base");
        mTaskQueue.poll();
    }

    /**
     * Returns null when no valid user key or preferences exist. Missing stored values default to
     * 0.
     */
    public synchronized SyncInfo getSyncInfo() {
        SyncInfo syncInfo = null;
        if (mSyncInfo != null) {
            // Later calls return the result of copy(), while the first load returns the same
            // object it caches.
            syncInfo = mSyncInfo.copy();
        } else {
            if (mPrefKey == null) {
                mPrefKey = new SharedPrefKey();
            }

            SharedPreferences preferences = PrefsTools.getInstance().getDefaultPreferences();
            if (!mPrefKey.isValid() || preferences == null) {
                TraceUtils.errorOnce("[TAG] Sync info", "[SYNC] syncInfo invalid", "base");
                Log.e(TAG, "get state err, syncInfo invalid");
            } else {
                syncInfo = new SyncInfo();
                syncInfo.pts = preferences.getLong(mPrefKey.SYNC_PTS, 0);
                syncInfo.seq = preferences.getLong(mPrefKey.SYNC_SEQ, 0);
                syncInfo.time = preferences.getLong(mPrefKey.SYNC_TIME, 0);
                syncInfo.highPts = preferences.getLong(mPrefKey.SYNC_H_PTS, 0);
                mSyncInfo = syncInfo;
                Log.v(TAG, "get localState " + mSyncInfo.toString());
            }
        }
        return syncInfo;
    }

    /**
     * Returns false, with nothing written, when syncInfo is null, the user key is invalid, or
     * preferences are unavailable.
     */
    public synchronized boolean updateSyncInfo(SyncInfo syncInfo) {
        boolean ret = false;
        if (mPrefKey == null) {
            mPrefKey = new SharedPrefKey();
        }
        SharedPreferences preferences = PrefsTools.getInstance().getDefaultPreferences();
        if (syncInfo == null || !mPrefKey.isValid() || preferences == null) {
            TraceUtils.errorOnce("[TAG] Sync info", "[SYNC] syncInfo invalid", "base");
            Log.e(TAG, "save state err, syncInfo invalid");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(mPrefKey.SYNC_PTS, syncInfo.pts);
            editor.putLong(mPrefKey.SYNC_SEQ, syncInfo.seq);
            editor.putLong(mPrefKey.SYNC_TIME, syncInfo.time);
            editor.putLong(mPrefKey.SYNC_H_PTS, syncInfo.highPts);
            // The write goes through PrefsTools.apply, and the cache is updated to the passed
            // object right away.
            PrefsTools.getInstance().apply(editor);
            mSyncInfo = syncInfo;
            Log.v(TAG, "save state " + mSyncInfo.toString());
            ret = true;
        }
        return ret;
    }

    /**
     * Clearing mPrefKey makes the next read or write build new keys from the latest auth info, and
     * clearing the queue frees the sync slot.
     */
    public synchronized void reset() {
        mPrefKey = null;
        mSyncInfo = null;
        mTaskQueue.clear();
    }

    /**
     * True when no down-sync holds the slot.
     */
    public boolean isIdling() {
        return mTaskQueue.isEmpty();
    }
}
