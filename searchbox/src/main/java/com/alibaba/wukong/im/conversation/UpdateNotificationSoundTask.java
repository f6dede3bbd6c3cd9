package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Changes the notification sound for this conversation on the server, then mirrors it locally.
 */
class UpdateNotificationSoundTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final String sound;

    UpdateNotificationSoundTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, String sound) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.sound = sound;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        IMModule.getInstance().getConversationRpc().updateNotificationSound(conversation.mCid, sound, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // mNotificationSound keeps its old value unless both the server call and the cache update
        // succeed.
        if (rpcResult.mIsSuccess
                && IMModule.getInstance().getConversationCache().updateNotificationSound(conversation.mCid, sound)) {
            conversation.mNotificationSound = sound;
        }
        return rpcResult;
    }
}
