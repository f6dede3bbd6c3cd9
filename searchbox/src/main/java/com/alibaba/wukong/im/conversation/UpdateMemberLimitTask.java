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
    final ConversationImpl conversation;
    final int limit;

    UpdateMemberLimitTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, int limit) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.limit = limit;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().updateMemberLimit(conversation.mCid, limit, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // A failed cache write leaves mMemberLimit at its old value.
        if (rpcResult.mIsSuccess && IMModule.getInstance().getConversationCache().updateMemberLimit(conversation.mCid, limit)) {
            conversation.mMemberLimit = limit;
        }
        return rpcResult;
    }
}
