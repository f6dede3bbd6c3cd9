package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Sets the member limit of this conversation on the server and, on success, in the cache and in
 * memory.
 */
class UpdateMemberLimitTask extends IMTask<Void, Void> {
    final ConversationImpl this$0;
    final int val$limit;

    UpdateMemberLimitTask(ConversationImpl this$0, Callback callback, boolean runOnCallerThread, Executor pool, int limit) {
        super(callback, runOnCallerThread, pool);
        this.this$0 = this$0;
        this.val$limit = limit;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().updateMemberLimit(this$0.mCid, val$limit, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // A failed cache write leaves mMemberLimit at its old value.
        if (rpcResult.mIsSuccess && IMModule.getInstance().getConversationCache().updateMemberLimit(this$0.mCid, val$limit)) {
            this$0.mMemberLimit = val$limit;
        }
        return rpcResult;
    }
}
