package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Disbands this conversation on the server, then drops it and its messages locally.
 */
class DisbandTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;

    DisbandTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().disband(conversation.mCid, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // Messages are cleared only when both the server call and the cache removal succeed.
        if (rpcResult.mIsSuccess && IMModule.getInstance().getConversationCache().remove(conversation.mCid)) {
            IMModule.getInstance().getMessageCache().clearMessage(conversation.mCid);
        }
        return rpcResult;
    }
}
