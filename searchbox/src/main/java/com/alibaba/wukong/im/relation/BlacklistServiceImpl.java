/*
 * Manages the logged-in user's blacklist. Adding or removing an openId runs an RPC as an IMTask on
 * the IM context executor; on success, the returned item is merged into the shared blacklist cache
 * and BlacklistNotifier listeners are told. Paging and status lookups are answered from that cache
 * without an RPC, and an id with no cached entry gets a NORMAL default. fetchAllBlacklist reloads
 * the list through listAll and merges it into the cache, and BlacklistSyncListener starts that
 * reload when a too-long sync event arrives. The RPC and cache operations check login first and
 * wrap task creation in a trace that is ended in finally.
 */
package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.im.Blacklist;
import com.alibaba.wukong.im.Blacklist.BlacklistStatus;
import com.alibaba.wukong.im.BlacklistItem;
import com.alibaba.wukong.im.BlacklistListener;
import com.alibaba.wukong.im.BlacklistNotifier;
import com.alibaba.wukong.im.BlacklistService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.base.IMTask.RPCResult;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.base.IMUtils.ListCallback;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

import java.util.ArrayList;
import java.util.List;

public class BlacklistServiceImpl implements BlacklistService {

    /**
     * Holder idiom: sInstance is built by JVM class initialization the first time getInstance
     * touches this class, giving one lazily created instance without explicit locking.
     */
    static class InstanceHandler {
        public static BlacklistServiceImpl sInstance = new BlacklistServiceImpl();

        private InstanceHandler() {
        }
    }

    /**
     * Package-private, so code outside this package reaches the service through getInstance.
     */
    BlacklistServiceImpl() {
    }

    public static BlacklistServiceImpl getInstance() {
        return BlacklistServiceImpl.InstanceHandler.sInstance;
    }

    @Override
    public void addToBlacklist(final long openId, Callback<Blacklist> callback) {
        // Returns before any trace or task is created when isLogin rejects; the callback is handed
        // to isLogin rather than used here.
        if (!IMUtils.isLogin(callback)) {
            return;
        }
        // Declared outside the try so the finally block can reach it; it is still null there if
        // startTrace throws.
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] blacklist start");
            trace.info("[API] blacklist openId" + openId);
            new IMTask<Void, BlacklistItem>(callback, true, getIMContext().getExecutor()) {

                @Override
                public void onExecuteRpc(Void params, Callback<BlacklistItem> callback) {
                    IMModule.getInstance().getmBlacklistRpc().addToBlacklist(openId, callback);
                }

                @Override
                public RPCResult onAfterRpc(final RPCResult rpc) {
                    // Only a successful RPC with a non-null item touches the cache or listeners;
                    // any other result is passed through unchanged.
                    if (rpc != null && rpc.mIsSuccess && rpc.mRpcResult != null) {
                        // Wrapped in a one-element list because bulkMerge and onChanged both take
                        // lists.
                        List<BlacklistItem> items = new ArrayList<BlacklistItem>();
                        items.add(rpc.mRpcResult);
                        IMModule.getInstance().getBlacklistCache()
                                .bulkMerge(items);
                        // The copy converts List<BlacklistItem> into List<Blacklist>, which
                        // generics will not allow as a cast; this compiles because BlacklistItem
                        // is a Blacklist.
                        BlacklistNotifier.onChanged(new ArrayList<Blacklist>(items));
                    }
                    return rpc;
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void removeFromBlacklist(final long openId, Callback<Blacklist> callback) {
        if (!IMUtils.isLogin(callback)) {
            return;
        }
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] remove blacklist start");
            trace.info("[API] remove blacklist openId" + openId);
            new IMTask<Void, BlacklistItem>(callback, true, getIMContext().getExecutor()) {

                @Override
                public void onExecuteRpc(Void params, Callback<BlacklistItem> callback) {
                    IMModule.getInstance().getmBlacklistRpc().removeFromBlacklist(openId, callback);
                }

                @Override
                public RPCResult onAfterRpc(final RPCResult rpc) {
                    // Removal also merges the item the server returns instead of deleting anything
                    // from the cache, so the cached entry takes on whatever status that item
                    // carries.
                    if (rpc != null && rpc.mIsSuccess && rpc.mRpcResult != null) {
                        List<BlacklistItem> items = new ArrayList<BlacklistItem>();
                        items.add(rpc.mRpcResult);
                        IMModule.getInstance().getBlacklistCache()
                                .bulkMerge(items);
                        BlacklistNotifier.onChanged(new ArrayList<Blacklist>(items));
                    }
                    return rpc;
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void blacklist(final int offset, final int count,
                          final Callback<List<Blacklist>> callback) {
        // Checked before login, so a zero or negative count is reported as 101002 even when logged
        // out.
        if (count <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
            return;
        }
        if (!IMUtils.isLogin(callback)) {
            return;
        }
        TraceWrapper trace = null;

        try {
            trace = TraceUtils.startTrace("[TAG] blacklist");
            new IMTask<Void, List<BlacklistItem>>(new ListCallback<Blacklist>(callback), true,
                    getIMContext().getExecutor()) {

                @Override
                public void onExecuteRpc(final Void params,
                                         final Callback<List<BlacklistItem>> rpcCallback) {
                    // served from the local cache, answered straight to the caller's callback
                    List<BlacklistItem> blacklistItems = IMModule.getInstance()
                            .getBlacklistCache().getBlacklist(offset, count);
                    // The result goes to the outer callback directly; rpcCallback is never called,
                    // so onAfterRpc plays no part in this task. A null page from the cache is
                    // passed on as null rather than as an empty list.
                    CallbackUtils.onSuccess(callback,
                            blacklistItems == null ? null :
                                new ArrayList<Blacklist>(blacklistItems));
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void getBlacklistStatus(final long openId, final Callback<Blacklist> callback) {
        if (!IMUtils.isLogin(callback)) {
            return;
        }
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] getStatus start");
            trace.info("[API]get user blacklist mode" + openId);
            new IMTask<Void, BlacklistItem>(callback, true, getIMContext().getExecutor()) {

                @Override
                public void onExecuteRpc(final Void params, Callback<BlacklistItem> rpcCallback) {
                    // Status comes only from the cache, so it reflects what earlier add, remove or
                    // fetch calls merged in.
                    final BlacklistItem statusItem = IMModule.getInstance().getBlacklistCache().getByOpenId(openId);
                    if(callback != null) {
                        // An openId with no cached entry is reported as NORMAL with mLastModify 0,
                        // not as an error.
                        callback.onSuccess(statusItem == null ? defaultBlacklist(openId) : statusItem);
                    }
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void addBlacklistListener(BlacklistListener listener) {
        // Null listeners are ignored instead of being registered.
        if (listener != null) {
            BlacklistNotifier.addListener(listener);
        }
    }

    @Override
    public void removeBlacklistListener(BlacklistListener listener) {
        if (listener != null) {
            BlacklistNotifier.removeListener(listener);
        }
    }

    /**
     * Sync listener that answers a too-long event by reloading the whole blacklist rather than
     * applying individual changes.
     */
    public static class BlacklistSyncListener implements SyncEventListener {

        @Override
        public void onTooLong2(final SyncAck ack) {
            // Acknowledged before the fetch starts, so the ack does not depend on whether the
            // reload succeeds.
            ack.success();
            BlacklistService blacklistService = IMEngine
                    .getIMService(BlacklistService.class);
            // Looked up through IMEngine, so the reload goes through the registered service and
            // its login check.
            blacklistService.fetchAllBlacklist(new
                    Callback<List<com.alibaba.wukong.im.Blacklist>>() {

                @Override
                public void onSuccess(
                        final List<com.alibaba.wukong.im.Blacklist> conversationItems) {
                    TraceUtils.info("[PUSH] SyncEvent", "fetch suc blacklist in too long2");
                    StatisticsTools.commitRateSuccess("SyncAll", "Black");
                    // Listeners are notified only for a non-empty result; an empty list fires no
                    // onChanged.
                    if (conversationItems != null && conversationItems.size() > 0) {
                        BlacklistNotifier.onChanged(new ArrayList<com.alibaba.wukong.im.Blacklist>(
                                conversationItems));
                    }
                }

                @Override
                public void onException(final String code, final String reason) {
                    TraceUtils.info("[PUSH] SyncEvent", "fetch fail blacklist in too "
                            + "long2");
                    // Failure is recorded with the server code and an empty detail field.
                    StatisticsTools.commitRateFailure("SyncAll", "Black", code, "");
                }

                @Override
                public void onProgress(final List<com.alibaba.wukong.im.Blacklist>
                                               conversationItems,
                                       final int progress) {
                    //NOTHING to do
                }

            });
        }

    }

    @Override
    public void fetchAllBlacklist(Callback<List<Blacklist>> callback) {
        if (!IMUtils.isLogin(callback)) {
            return;
        }
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] fetch all blacklist ");
            new IMTask<Void, List<BlacklistItem>>(new ListCallback<Blacklist>(callback), true,
                    getIMContext().getExecutor()) {

                @Override
                public void onExecuteRpc(final Void params,
                                         final Callback<List<BlacklistItem>> callback) {
                    IMModule.getInstance().getmBlacklistRpc().listAll(
                            1000, callback);
                }

                @Override
                public RPCResult onAfterRpc(final RPCResult rpc) {
                    // The whole list is merged with bulkMerge; listeners are not notified here,
                    // only the sync path above calls onChanged after a fetch.
                    if (rpc != null && rpc.mIsSuccess && rpc.mRpcResult != null) {
                        IMModule.getInstance().getBlacklistCache()
                                .bulkMerge(rpc.mRpcResult);
                    }
                    return rpc;
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Builds the fallback status for an openId the cache does not know: status NORMAL, last-modify
     * 0.
     */
    final BlacklistItem defaultBlacklist(long openId) {
        BlacklistItem statusItem = new BlacklistItem();
        statusItem.mOpenId = openId;
        statusItem.status = BlacklistStatus.NORMAL;
        statusItem.mLastModify = 0;
        return statusItem;
    }

    /**
     * All tasks in this class run on this context's executor.
     */
    private IMContext getIMContext() {
        return IMContext.getInstance();
    }
}
