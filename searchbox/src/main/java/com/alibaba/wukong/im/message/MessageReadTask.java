/*
 * Batches read receipts per conversation and sends them through the message RPC. addMessage
 * collects ids per conversation and schedules one main-thread run 500 ms later, or at once when a
 * list passes 100. Each new id restarts the wait, so a steady stream of reads delays the send. The
 * main-thread Runnable hands off to the IM executor, where realExecute takes every list, marks its
 * ids pending and calls readMessages. The success callback and a sync listener for updateToRead
 * both mark messages read in the cache, and clear pending ids only when the cache reports the
 * update.
 */
package com.alibaba.wukong.im.message;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.idl.im.client.IDLMessageStatusService;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncEngine;
import com.alibaba.wukong.sync.SyncListener;
import com.alibaba.wukong.sync.SyncResult;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class MessageReadTask {

    /**
     * Debounce delay. Every accepted id pushes the send at least this far back.
     */
    private static final long WAIT_MILLIS = 500;
    /**
     * Posting to the main looper lets removeCallbacks cancel the one outstanding run before a new
     * one is queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The lists are plain ArrayLists, so they are only changed inside the synchronized methods
     * addMessage, realExecute and reset.
     */
    ConcurrentHashMap<String, List<Long>> unreadMsgs = new ConcurrentHashMap<String, List<Long>>();
    ConcurrentSkipListSet<Long> pendingSet = new ConcurrentSkipListSet<Long>();

    private Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked on the main thread so an empty map schedules no executor work.
            if (unreadMsgs.size() > 0) {
                IMContext.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        realExecute();
                    }
                });
            }
        }
    };

    protected MessageReadTask() {
        // The TypeToken captures List<Long>, so the sync listener gets its first argument as a
        // typed list.
        Type type = new TypeToken<List<Long>>(){}.getType();
        SyncEngine.addSyncListener(
                IDLMessageStatusService.class,
                "updateToRead", new SyncListener<Void>(new Type[]{type}) {
                    @Override
                    public void onResult(final SyncResult<Void> result) {
                        if (result.mSuccess) {
                            StatisticsTools.commitRateSuccess("/r/IDLMessageStatus/updateToRead");
                            IMContext.getInstance().getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A result without extras gives a null cid. Any exception,
                                        // including a failed cast, is printed and swallowed.
                                        String cid = result.mExtras == null ? null : result.mExtras.get("cid");
                                        List<Long> list = (List<Long>) result.args[0];
                                        // Pending ids stay in the set when the cache reports no
                                        // update.
                                        if (IMModule.getInstance().getMessageCache().updateReadStatus(cid, list)) {
                                            pendingSet.removeAll(list);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            StatisticsTools.commitRateFailure("/r/IDLMessageStatus/updateToRead", null, null);
                        }
                    }
                });
    }

    public static MessageReadTask getInstance() {
        return InstanceHolder.sInstance;
    }

    static class InstanceHolder {
        /**
         * Built on the first getInstance call, which registers the sync listener exactly once.
         */
        public static MessageReadTask sInstance = new MessageReadTask();

        private InstanceHolder() {}
    }

    /**
     * conversationId must be non-null, because ConcurrentHashMap rejects null keys. An id already
     * in the current batch is ignored and does not restart the timer.
     */
    public synchronized void addMessage(String conversationId, Long messageId) {
        // pendingSet holds ids already sent and not yet confirmed in the cache, so they are not
        // sent twice. An id stays there until the cache update succeeds, the call fails or
        // reset() runs.
        if (messageId == null || pendingSet.contains(messageId)) {
            return;
        }
        List<Long> list = unreadMsgs.get(conversationId);
        if (list == null) {
            list = new ArrayList<Long>();
            unreadMsgs.put(conversationId, list);
        }
        if (!list.contains(messageId)) {
            list.add(messageId);
            // The 101st id in one conversation sends at once (delay 0). Up to that, each new id
            // waits WAIT_MILLIS.
            if (list.size() > 100) {
                execute(0);
            } else {
                execute(WAIT_MILLIS);
            }
        }
    }

    private void execute(long delay) {
        // Cancelling first keeps at most one queued run and restarts its wait.
        mHandler.removeCallbacks(readRunnable);
        mHandler.postDelayed(readRunnable, delay);
    }

    final synchronized void realExecute() {
        // ConcurrentHashMap iterators allow removal during the loop. Since addMessage holds the
        // same lock, no entry vanishes between the loop and remove, and the removed list is
        // non-null.
        for (Map.Entry<String, List<Long>> entry : unreadMsgs.entrySet()) {
            final String cid = entry.getKey();
            final List<Long> list = unreadMsgs.remove(cid);
            // Marked before the RPC so addMessage skips these ids while the request is in flight.
            pendingSet.addAll(list);
            Map<String, String> params = new HashMap<String, String>();
            params.put("cid", cid);
            IMModule.getInstance().getMessageRpc().readMessages(params, list, new Callback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (IMModule.getInstance().getMessageCache().updateReadStatus(cid, list)) {
                        pendingSet.removeAll(list);
                    }
                }

                @Override
                public void onException(String reason, String detail) {
                    // On failure the ids are only released from pending, not queued again. A later
                    // addMessage can queue them again.
                    pendingSet.removeAll(list);
                }

                @Override
                public void onProgress(Void result, int progress) {
                }
            });
        }
    }

    /**
     * A run already posted still fires but finds the map empty. Callbacks still in flight can
     * still remove their ids from the cleared set.
     */
    public synchronized void reset() {
        unreadMsgs.clear();
        pendingSet.clear();
    }
}
