package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Sends the group level through updateSuperGroup, then stores it in the cache and in mGroupLevel.
 */
class UpdateGroupLevelTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final int groupLevel;

    UpdateGroupLevelTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, int groupLevel) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.groupLevel = groupLevel;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().updateSuperGroup(conversation.mCid, groupLevel, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // Both steps must succeed, so this task never sets mGroupLevel ahead of the cache.
        if (rpcResult.mIsSuccess
                && IMModule.getInstance().getConversationCache().updateGroupLevel(conversation.mCid, groupLevel)) {
            conversation.mGroupLevel = groupLevel;
        }
        return rpcResult;
    }
}
