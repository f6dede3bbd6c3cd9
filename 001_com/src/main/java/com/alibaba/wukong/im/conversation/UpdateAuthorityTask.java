package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Changes the authority value of this conversation on the server, then in the cache and in memory.
 */
class UpdateAuthorityTask extends IMTask<Void, Void> {
    final ConversationImpl this$0;
    final int val$authority;

    UpdateAuthorityTask(ConversationImpl this$0, Callback callback, boolean runOnCallerThread, Executor pool, int authority) {
        super(callback, runOnCallerThread, pool);
        this.this$0 = this$0;
        this.val$authority = authority;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().updateAuthority(this$0.mCid, val$authority, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // mAuthority keeps its old value unless both the server call and the cache write succeed.
        if (rpcResult.mIsSuccess
                && IMModule.getInstance().getConversationCache().updateAuthority(this$0.mCid, val$authority)) {
            this$0.mAuthority = val$authority;
        }
        return rpcResult;
    }
}
