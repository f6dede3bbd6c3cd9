package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Clears the message history of this conversation.
 */
class ClearConversationTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;

    ClearConversationTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // only normal conversations are cleared on the server; others are cleared locally only
        if (conversation.mStatus == Conversation.ConversationStatus.NORMAL) {
            IMModule.getInstance().getConversationRpc().clearConversation(conversation.mCid, callback);
        } else {
            // Reporting success here lets the local clear below run for conversations that skip
            // the server.
            callback.onSuccess(null);
        }
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        if (rpcResult.mIsSuccess) {
            // Local messages are cleared only after success, so a failed server clear keeps the
            // history on the device.
            IMModule.getInstance().getMessageCache().clearMessage(conversation.mCid);
        }
        return rpcResult;
    }
}
