package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Sends the group level through updateSuperGroup, then stores it in the cache and in mGroupLevel.
 */
class UpdateGroupLevelTask extends IMTask<Void, Void> {
    final ConversationImpl this$0;
    final int val$groupLevel;

    UpdateGroupLevelTask(ConversationImpl this$0, Callback callback, boolean runOnCallerThread, Executor pool, int groupLevel) {
        super(callback, runOnCallerThread, pool);
        this.this$0 = this$0;
        this.val$groupLevel = groupLevel;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().updateSuperGroup(this$0.mCid, val$groupLevel, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // Both steps must succeed, so this task never sets mGroupLevel ahead of the cache.
        if (rpcResult.mIsSuccess
                && IMModule.getInstance().getConversationCache().updateGroupLevel(this$0.mCid, val$groupLevel)) {
            this$0.mGroupLevel = val$groupLevel;
        }
        return rpcResult;
    }
}
