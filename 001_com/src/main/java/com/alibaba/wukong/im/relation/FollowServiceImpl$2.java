package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Follow;
import com.alibaba.wukong.im.Follow.FollowStatus;
import com.alibaba.wukong.im.FollowItem;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Cache-only list task; no RPC is made. val$callback is the caller's own callback, kept apart from
 * the wrapped one given to the task.
 */
class FollowServiceImpl$2 extends IMTask<Void, List<FollowItem>> {
    final FollowServiceImpl service;
    final int val$offset;
    final int val$count;
    final Follow.FollowStatus val$status;
    final Callback val$callback;

    FollowServiceImpl$2(FollowServiceImpl service, Callback callback, boolean flag, Executor executor, int offset, int count, Follow.FollowStatus status, Callback resultCallback) {
        super(callback, flag, executor);
        this.service = service;
        this.val$offset = offset;
        this.val$count = count;
        this.val$status = status;
        this.val$callback = resultCallback;
    }

    // answers from the local follow cache and reports straight to the caller's callback
    @Override
    public void onExecuteRpc(Void param, Callback<List<FollowItem>> callback) {
        List follows = IMModule.getInstance().getFollowCache().getFollows(this.val$offset, this.val$count, this.val$status);
        // Copies the cached entries into a new ArrayList so the caller gets its own list. A null
        // cache answer is passed on as null.
        CallbackUtils.onSuccess(this.val$callback, null == follows ? null : new ArrayList(follows));
    }
}
