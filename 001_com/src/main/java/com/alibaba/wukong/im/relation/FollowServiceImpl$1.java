package com.alibaba.wukong.im.relation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.FollowItem;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Fetches up to 1000 follows by RPC. A successful result is saved into the follow cache before it
 * is passed on.
 */
class FollowServiceImpl$1 extends IMTask<Void, List<FollowItem>> {
    final FollowServiceImpl service;

    FollowServiceImpl$1(FollowServiceImpl service, Callback callback, boolean flag, Executor executor) {
        super(callback, flag, executor);
        this.service = service;
    }

    @Override
    public void onExecuteRpc(Void param, Callback<List<FollowItem>> callback) {
        IMModule.getInstance().getFollowRpc().listAll3(1000, callback);
    }

    @Override
    public IMTask<Void, List<FollowItem>>.RPCResult onAfterRpc(IMTask<Void, List<FollowItem>>.RPCResult result) {
        // Failed, null or empty-bodied results leave the cache untouched.
        if (null != result && result.mIsSuccess && null != result.mRpcResult) {
            IMModule.getInstance().getFollowCache().mergeFollows((List) result.mRpcResult);
        }

        return result;
    }
}
