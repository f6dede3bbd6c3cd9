package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Turns notifications for this conversation on or off, first on the server and then in the cache.
 */
class UpdateNotificationTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final boolean enable;

    UpdateNotificationTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, boolean enable) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.enable = enable;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // the server flag means "notification off", so it is the inverse of enable
        IMModule.getInstance().getConversationRpc().updateNotificationOff(conversation.mCid, enable ? 0 : 1, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // The in-memory flag changes only when both the server call and the cache write succeed.
        if (rpcResult.mIsSuccess
                && IMModule.getInstance().getConversationCache().updateNotification(conversation.mCid, enable)) {
            conversation.mIsNotification = enable;
        }
        return rpcResult;
    }
}
