package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Replaces the local extras in the cache only; no server call is made.
 */
class LocalExtrasTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final Map extras;

    LocalExtrasTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, Map extras) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.extras = extras;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // mLocalExtras follows the cache and keeps its old map if the write fails.
        if (IMModule.getInstance().getConversationCache().updateLocalExtras(conversation.mCid, extras)) {
            conversation.mLocalExtras = extras;
        }
    }
}
