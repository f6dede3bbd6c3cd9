package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.FollowItem;
import com.alibaba.wukong.im.FollowNotifier;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Unfollow task: sends the unfollow RPC for val$tag and val$openId.
 */
class FollowServiceImpl$4 extends IMTask<Void, FollowItem> {

    final FollowServiceImpl service;
    final long val$tag;
    final long val$openId;

    FollowServiceImpl$4(FollowServiceImpl service, Callback callback, boolean flag, Executor executor, long tag, long openId) {
        super(callback, flag, executor);
        this.service = service;
        this.val$tag = tag;
        this.val$openId = openId;
    }

    @Override
    public void onExecuteRpc(Void param, Callback<FollowItem> callback) {
        IMModule.getInstance().getFollowRpc().unfollow(this.val$tag, this.val$openId, callback);
    }

    @Override
    public IMTask<Void, FollowItem>.RPCResult onAfterRpc(IMTask<Void, FollowItem>.RPCResult result) {
        // On success the item is saved to the cache first and listeners are told after, so a
        // listener reading the cache sees the new state. A failed result changes neither.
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
