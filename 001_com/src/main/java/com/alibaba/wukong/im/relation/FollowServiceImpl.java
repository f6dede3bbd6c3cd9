package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Follow;
import com.alibaba.wukong.im.Follow.FollowStatus;
import com.alibaba.wukong.im.FollowListener;
import com.alibaba.wukong.im.FollowNotifier;
import com.alibaba.wukong.im.FollowService;
import com.alibaba.wukong.im.TraceUtils2;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.context.IMContext;

import java.util.List;

/**
 * Follow service. Listener calls go straight to FollowNotifier. Every other call first checks
 * login through IMUtils.isLogin, which is handed the callback, then starts an IMTask on the
 * IMContext executor inside a trace.
 */
public class FollowServiceImpl  implements FollowService{

    /**
     * Package-private constructor; callers share the instance from getInstance.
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
        // A null listener is ignored and never registered.
        if (listener != null) {
            FollowNotifier.addListener(listener);
        }
    }

    @Override
    public void removeFollowListener(FollowListener listener) {
        // A null listener is ignored, matching addFollowListener.
        if (listener != null) {
            FollowNotifier.removeListener(listener);
        }
    }

    /**
     * Pages FOLLOWING entries out of the local follow cache; count must be positive.
     */
    @Override
    public void listFollowings(int offset, long timestamp, int count, Callback<List<Follow>> callback) {
        fetchFollows(offset, Follow.FollowStatus.FOLLOWING, count, callback);
    }

    /**
     * Pages FOLLOWER entries out of the local follow cache; count must be positive.
     */
    @Override
    public void listFollows(int offset, long timestamp, int count, Callback<List<Follow>> callback) {
        fetchFollows(offset, Follow.FollowStatus.FOLLOWER, count, callback);
    }

    @Override
    public void fetchAllFollows(Callback<List<Follow>> callback) {
        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils2.startTrace("[TAG] fetch all follow ");
                new FollowServiceImpl$1(this, new IMUtils.ListCallback<>(callback), true, getIMContext().getExecutor())
                        .start();
            } finally {
                // finish trace context
                TraceUtils2.endTrace(trace);
            }
        }
    }

    private void fetchFollows(int offset, Follow.FollowStatus status, int count, Callback<List<Follow>> callback) {
        // A count of zero or less fails with 101002 before the login check, so this error is
        // reported even when not logged in.
        if (count <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
            return;
        }

        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils2.startTrace("[TAG] follow list");
                new FollowServiceImpl$2(this, new IMUtils.ListCallback<>(callback), false, getIMContext().getExecutor(),
                        offset, count, status, callback).start();
            } finally {
                // finish trace context
                TraceUtils2.endTrace(trace);
            }
        }
    }

    @Override
    public void follow(long tag, long openId, Callback<Follow> callback) {
        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils2.startTrace("[TAG] follow start");
                trace.info("[API] follow openId" + openId);
                if (IMUtils.isLogin(callback)) {
                    new FollowServiceImpl$3(this, callback, true, getIMContext().getExecutor(), tag, openId).start();
                }
            } finally {
                // finish trace context
                TraceUtils2.endTrace(trace);
            }
        }
    }

    @Override
    public void unfollow(long tag, long openId, Callback<Follow> callback) {
        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils2.startTrace("[TAG] unfollow start");
                trace.info("[API] unfollow openId" + openId);
                if (IMUtils.isLogin(callback)) {
                    new FollowServiceImpl$4(this, callback, true, getIMContext().getExecutor(), tag, openId).start();
                }
            } finally {
                // finish trace context
                TraceUtils2.endTrace(trace);
            }
        }
    }

    @Override
    public void getStatus(long tag, long openId, Callback<Follow> callback) {
        if (IMUtils.isLogin(callback)) {
            TraceWrapper trace = null;
            try {
                // start trace context
                trace = TraceUtils2.startTrace("[TAG] getStatus start");
                trace.info("[API]get user follow mode" + openId);
                if (IMUtils.isLogin(callback)) {
                    // The caller's callback is passed twice: once to the task and once as the
                    // callback that receives the cached item.
                    new FollowServiceImpl$5(this, callback, true, getIMContext().getExecutor(), openId, callback).start();
                }
            } finally {
                // finish trace context
                TraceUtils2.endTrace(trace);
            }
        }
    }


    private IMContext getIMContext() {
        return IMContext.getInstance();
    }

    /**
     * Sync listener that reloads every follow when onTooLong2 fires.
     */
    public static class FollowRemarkSyncListener implements SyncEventListener {

        @Override
        public void onTooLong2(SyncAck ack) {
            // The ack is sent before the refetch starts, so it does not wait for the fetch or depend
            // on its result.
            ack.success();
            IMEngine.getIMService(FollowService.class)
                    .fetchAllFollows(new FollowServiceImpl$FollowRemarkSyncListener$1(this));
        }
    }

    /**
     * Lazy holder: the JVM loads this class once, so sInstance is created once without locking.
     */
    static class InstanceHandler {

        public static FollowServiceImpl sInstance = new FollowServiceImpl();

        private InstanceHandler() {
        }
    }
}
