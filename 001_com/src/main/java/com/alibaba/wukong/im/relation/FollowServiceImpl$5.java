package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.FollowItem;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Status task: answers from the follow cache by val$openId without an RPC.
 */
class FollowServiceImpl$5 extends IMTask<Void, FollowItem> {
    final FollowServiceImpl service;
    final long val$openId;
    final Callback val$callback;

    FollowServiceImpl$5(FollowServiceImpl service, Callback callback, boolean flag, Executor executor, long openId, Callback resultCallback) {
        super(callback, flag, executor);
        this.service = service;
        this.val$openId = openId;
        this.val$callback = resultCallback;
    }

    // reads the status from the local follow cache
    @Override
    public void onExecuteRpc(Void param, Callback<FollowItem> callback) {
        FollowItem item = IMModule.getInstance().getFollowCache().getFollow(this.val$openId);
        // With a null val$callback the looked-up item is dropped. A null item is passed on as it
        // is.
        if (this.val$callback != null) {
            this.val$callback.onSuccess(item);
        }

    }
}
