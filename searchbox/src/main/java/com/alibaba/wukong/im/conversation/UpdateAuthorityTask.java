package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Changes the authority value of this conversation on the server, then in the cache and in memory.
 */
class UpdateAuthorityTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final int authority;

    UpdateAuthorityTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, int authority) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.authority = authority;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().updateAuthority(conversation.mCid, authority, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // mAuthority keeps its old value unless both the server call and the cache write succeed.
        if (rpcResult.mIsSuccess
                && IMModule.getInstance().getConversationCache().updateAuthority(conversation.mCid, authority)) {
            conversation.mAuthority = authority;
        }
        return rpcResult;
    }
}
