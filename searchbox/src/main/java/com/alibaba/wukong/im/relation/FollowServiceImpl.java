/*
 * Handles follow and unfollow requests, follow-list queries and status lookups, and passes changes
 * on to registered listeners through FollowNotifier. Each public call first checks IMUtils.isLogin
 * with the caller's callback, opens a trace, then builds an IMTask subclass on the IMContext
 * executor and starts it; the trace is ended in a finally block after the start call. Follow,
 * unfollow and full-list fetches go through the follow RPC, and a successful non-null result is
 * merged into the shared follow cache from IMModule. List and status queries read that cache and
 * make no RPC. A nested sync listener acknowledges a too-long sync event, refetches the whole list
 * and pushes the result to FollowNotifier.
 */
package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.im.Follow;
import com.alibaba.wukong.im.Follow.FollowStatus;
import com.alibaba.wukong.im.FollowItem;
import com.alibaba.wukong.im.FollowListener;
import com.alibaba.wukong.im.FollowNotifier;
import com.alibaba.wukong.im.FollowService;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Used as one shared instance through getInstance; all task state lives in the nested task
 * objects, not in fields of this class.
 */
public class FollowServiceImpl  implements FollowService{

    /**
     * Package-private; getInstance returns the instance that InstanceHandler builds with this
     * constructor.
     */
    FollowServiceImpl() {}

    /**
     * Returns the single instance held by InstanceHandler, built when that holder class is first
     * loaded.
     */
    public static FollowServiceImpl getInstance() {
        return InstanceHandler.sInstance;
    }

    @Override
    public void addFollowListener(FollowListener listener) {
        // A null listener is ignored and never reaches FollowNotifier.
        if (listener != null) {
            FollowNotifier.addListener(listener);
        }
    }

    @Override
    public void removeFollowListener(FollowListener listener) {
        if (listener != null) {
            FollowNotifier.removeListener(listener);
        }
    }

    @Override
    public void listFollowings(int offset, long timestamp, int count, Callback<List<Follow>> callback) {
        // Delegates with status FOLLOWING, so the cache is filtered to that status; count is
        // checked in fetchFollows.
        fetchFollows(offset, Follow.FollowStatus.FOLLOWING, count, callback);
    }

    @Override
    public void listFollows(int offset, long timestamp, int count, Callback<List<Follow>> callback) {
        // Same path as listFollowings but with status FOLLOWER.
        fetchFollows(offset, Follow.FollowStatus.FOLLOWER, count, callback);
    }

    @Override
    public void fetchAllFollows(Callback<List<Follow>> callback) {
        // No task starts unless IMUtils.isLogin, which is handed the callback, returns true.
        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils.startTrace("[TAG] fetch all follow ");
                // The caller's callback is wrapped in ListCallback before the task gets it; the
                // task passes 1000 to listAll and merges a successful result into the cache.
                new FetchAllFollowsTask(this, new IMUtils.ListCallback<>(callback), true, getIMContext().getExecutor())
                        .start();
            } finally {
                // finish trace context
                TraceUtils.endTrace(trace);
            }
        }
    }

    private void fetchFollows(int offset, Follow.FollowStatus status, int count, Callback<List<Follow>> callback) {
        // The count check runs before the login check, so count 0 or -5 gives code 101002 at once
        // and no trace or task is created.
        if (count <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
            return;
        }

        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils.startTrace("[TAG] follow list");
                // The raw callback is passed twice: wrapped in ListCallback as the task callback,
                // and unwrapped as resultCallback, which ListFollowsTask reports to directly.
                new ListFollowsTask(this, new IMUtils.ListCallback<>(callback), false, getIMContext().getExecutor(),
                        offset, count, status, callback).start();
            } finally {
                // finish trace context
                TraceUtils.endTrace(trace);
            }
        }
    }

    @Override
    public void follow(long tag, long openId, Callback<Follow> callback) {
        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils.startTrace("[TAG] follow start");
                // Records the target openId in the trace before the task is built.
                trace.info("[API] follow openId" + openId);
                if (IMUtils.isLogin(callback)) {
                    new FollowTask(this, callback, true, getIMContext().getExecutor(), tag, openId).start();
                }
            } finally {
                // finish trace context
                TraceUtils.endTrace(trace);
            }
        }
    }

    @Override
    public void unfollow(long tag, long openId, Callback<Follow> callback) {
        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils.startTrace("[TAG] unfollow start");
                trace.info("[API] unfollow openId" + openId);
                if (IMUtils.isLogin(callback)) {
                    new UnfollowTask(this, callback, true, getIMContext().getExecutor(), tag, openId).start();
                }
            } finally {
                // finish trace context
                TraceUtils.endTrace(trace);
            }
        }
    }

    @Override
    public void getStatus(long tag, long openId, Callback<Follow> callback) {
        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils.startTrace("[TAG] getStatus start");
                trace.info("[API]get user follow mode" + openId);
                if (IMUtils.isLogin(callback)) {
                    // The callback goes in both as the task callback and as resultCallback;
                    // GetStatusTask answers through resultCallback.
                    new GetStatusTask(this, callback, true, getIMContext().getExecutor(), openId, callback).start();
                }
            } finally {
                // finish trace context
                TraceUtils.endTrace(trace);
            }
        }
    }


    /**
     * Looked up on each call; the executor of this context runs every task built in this class.
     */
    private IMContext getIMContext() {
        return IMContext.getInstance();
    }

    /**
     * Sync listener for follow data that answers the too-long case by refetching the full follow
     * list.
     */
    public static class FollowRemarkSyncListener implements SyncEventListener {

        @Override
        public void onTooLong2(SyncAck ack) {
            // The ack is sent before the refetch starts, so it does not depend on whether the
            // fetch later succeeds.
            ack.success();
            // Goes through the FollowService registered with IMEngine rather than calling this
            // class directly; the callback keeps a reference to this listener.
            IMEngine.getIMService(FollowService.class)
                    .fetchAllFollows(new FetchAllFollowsCallback(this));
        }

        static class FetchAllFollowsCallback implements Callback<List<Follow>> {
            final FollowServiceImpl.FollowRemarkSyncListener listener;

            FetchAllFollowsCallback(FollowServiceImpl.FollowRemarkSyncListener listener) {
                this.listener = listener;
            }

            @Override
            public void onSuccess(List<Follow> follows) {
                TraceUtils.info("[PUSH] SyncEvent", "fetch suc follows in too long2");
                // The success rate is recorded even when the fetched list is null or empty.
                StatisticsTools.commitRateSuccess("SyncAll", "Follow");
                // Only a non-empty list reaches listeners, and they get a new ArrayList copy, not
                // the list the callback received.
                if (null != follows && follows.size() > 0) {
                    FollowNotifier.onChanged((new ArrayList(follows)));
                }

            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.info("[PUSH] SyncEvent", "fetch fail follows in too long2");
                // The failure rate carries the error code, with an empty string in the last
                // argument.
                StatisticsTools.commitRateFailure("SyncAll", "Follow", code, "");
            }

            /**
             * Progress updates are ignored.
             */
            @Override
            public void onProgress(List<Follow> follows, int progress) {
            }

        }
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates sInstance, on first access from
     * getInstance, and class initialization runs once even under concurrent access.
     */
    static class InstanceHandler {

        public static FollowServiceImpl sInstance = new FollowServiceImpl();

        private InstanceHandler() {
        }
    }

    /**
     * Fetches every follow through the RPC and refreshes the local cache with the result.
     */
    static class FetchAllFollowsTask extends IMTask<Void, List<FollowItem>> {
        final FollowServiceImpl service;

        FetchAllFollowsTask(FollowServiceImpl service, Callback callback, boolean flag, Executor executor) {
            super(callback, flag, executor);
            this.service = service;
        }

        @Override
        public void onExecuteRpc(Void param, Callback<List<FollowItem>> callback) {
            IMModule.getInstance().getFollowRpc().listAll(1000, callback);
        }

        @Override
        public IMTask<Void, List<FollowItem>>.RPCResult onAfterRpc(IMTask<Void, List<FollowItem>>.RPCResult result) {
            // Only a successful result with a non-null payload is merged; a failure or an empty
            // payload leaves the cache untouched.
            if (null != result && result.mIsSuccess && null != result.mRpcResult) {
                IMModule.getInstance().getFollowCache().mergeFollows((List) result.mRpcResult);
            }

            // The result is returned unchanged, so the merge only adds a side effect.
            return result;
        }
    }

    /**
     * Cache-only list task; no RPC is made. resultCallback is the caller's own callback, kept apart from
     * the wrapped one given to the task.
     */
    static class ListFollowsTask extends IMTask<Void, List<FollowItem>> {
        final FollowServiceImpl service;
        final int offset;
        final int count;
        final Follow.FollowStatus status;
        final Callback resultCallback;

        ListFollowsTask(FollowServiceImpl service, Callback callback, boolean flag, Executor executor, int offset, int count, Follow.FollowStatus status, Callback resultCallback) {
            super(callback, flag, executor);
            this.service = service;
            this.offset = offset;
            this.count = count;
            this.status = status;
            this.resultCallback = resultCallback;
        }

        // answers from the local follow cache and reports straight to the caller's callback
        @Override
        public void onExecuteRpc(Void param, Callback<List<FollowItem>> callback) {
            // The cache is queried with the task's offset, count and status; a null answer is
            // passed on as null, otherwise a copy of the list is sent.
            List follows = IMModule.getInstance().getFollowCache().getFollows(this.offset, this.count, this.status);
            CallbackUtils.onSuccess(this.resultCallback, null == follows ? null : new ArrayList(follows));
        }
    }

    /**
     * Follow task: sends the follow RPC for tag and openId.
     */
    static class FollowTask extends IMTask<Void, FollowItem> {
        final FollowServiceImpl service;
        final long tag;
        final long openId;

        FollowTask(FollowServiceImpl service, Callback callback, boolean flag, Executor executor, long tag, long openId) {
            super(callback, flag, executor);
            this.service = service;
            this.tag = tag;
            this.openId = openId;
        }

        @Override
        public void onExecuteRpc(Void param, Callback<FollowItem> callback) {
            // The RPC outcome arrives through the task callback; onAfterRpc then updates the cache
            // from it.
            IMModule.getInstance().getFollowRpc().follow(this.tag, this.openId, callback);
        }

        @Override
        public IMTask<Void, FollowItem>.RPCResult onAfterRpc(IMTask<Void, FollowItem>.RPCResult result) {
            // Same guard as the full fetch: nothing is merged or announced unless the RPC
            // succeeded with a non-null item.
            if (null != result && result.mIsSuccess && null != result.mRpcResult) {
                // The single item is wrapped in a list because mergeFollows and onChanged both
                // take lists; listeners receive a separate copy from the list that was merged.
                ArrayList items = new ArrayList();
                items.add(result.mRpcResult);
                IMModule.getInstance().getFollowCache().mergeFollows(items);
                ArrayList follows = new ArrayList(items);
                // Listeners are told after the cache merge, so a listener that reads the cache
                // sees the merged item.
                FollowNotifier.onChanged(follows);
            }

            return result;
        }
    }

    /**
     * Unfollow task: sends the unfollow RPC for tag and openId.
     */
    static class UnfollowTask extends IMTask<Void, FollowItem> {

        final FollowServiceImpl service;
        final long tag;
        final long openId;

        UnfollowTask(FollowServiceImpl service, Callback callback, boolean flag, Executor executor, long tag, long openId) {
            super(callback, flag, executor);
            this.service = service;
            this.tag = tag;
            this.openId = openId;
        }

        @Override
        public void onExecuteRpc(Void param, Callback<FollowItem> callback) {
            // Uses the same tag and openId pair as the follow call, sent to the unfollow RPC
            // instead.
            IMModule.getInstance().getFollowRpc().unfollow(this.tag, this.openId, callback);
        }

        @Override
        public IMTask<Void, FollowItem>.RPCResult onAfterRpc(IMTask<Void, FollowItem>.RPCResult result) {
            // Same merge-then-notify path as FollowTask, keyed on the item the unfollow RPC
            // returns.
            if (null != result && result.mIsSuccess && null != result.mRpcResult) {
                ArrayList items = new ArrayList();
                items.add(result.mRpcResult);
                IMModule.getInstance().getFollowCache().mergeFollows(items);
                ArrayList follows = new ArrayList(items);
                FollowNotifier.onChanged(follows);
            }

            return result;
        }
    }

    /**
     * Status task: answers from the follow cache by openId without an RPC.
     */
    static class GetStatusTask extends IMTask<Void, FollowItem> {
        final FollowServiceImpl service;
        final long openId;
        final Callback resultCallback;

        GetStatusTask(FollowServiceImpl service, Callback callback, boolean flag, Executor executor, long openId, Callback resultCallback) {
            super(callback, flag, executor);
            this.service = service;
            this.openId = openId;
            this.resultCallback = resultCallback;
        }

        // reads the status from the local follow cache
        @Override
        public void onExecuteRpc(Void param, Callback<FollowItem> callback) {
            // The lookup uses openId alone; getStatus does not pass its tag argument into this
            // task.
            FollowItem item = IMModule.getInstance().getFollowCache().getFollow(this.openId);
            // With a null resultCallback the looked-up item is dropped. A null item is passed on as it
            // is.
            if (this.resultCallback != null) {
                this.resultCallback.onSuccess(item);
            }

        }
    }
}
