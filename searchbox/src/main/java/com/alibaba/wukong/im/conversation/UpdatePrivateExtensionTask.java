package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Updates this user's member extension on the server; locally it is stored as the private
 * extension.
 */
class UpdatePrivateExtensionTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final Map extension;

    UpdatePrivateExtensionTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, Map extension) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.extension = extension;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().updateMemberExtension(conversation.mCid, extension, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // mPrivateExtension is replaced, not merged, and only after both the server and the cache
        // updates succeed.
        if (rpcResult.mIsSuccess
                && IMModule.getInstance().getConversationCache().updatePrivateExtension(conversation.mCid, extension)) {
            conversation.mPrivateExtension = extension;
        }
        return rpcResult;
    }
}
