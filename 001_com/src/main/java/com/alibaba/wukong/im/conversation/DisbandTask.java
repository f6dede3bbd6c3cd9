package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Disbands this conversation on the server, then drops it and its messages locally.
 */
class DisbandTask extends IMTask<Void, Void> {
    final ConversationImpl this$0;

    DisbandTask(ConversationImpl this$0, Callback callback, boolean runOnCallerThread, Executor pool) {
        super(callback, runOnCallerThread, pool);
        this.this$0 = this$0;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().disband(this$0.mCid, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // Messages are cleared only when both the server call and the cache removal succeed.
        if (rpcResult.mIsSuccess && IMModule.getInstance().getConversationCache().remove(this$0.mCid)) {
            IMModule.getInstance().getMessageCache().clearMessage(this$0.mCid);
        }
        return rpcResult;
    }
}
