package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Sets one key in the local extras and keeps the other entries; no server call is made.
 */
class LocalExtraTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final String key;
    final String value;

    LocalExtraTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, String key, String value) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // work on a copy so the current extras stay untouched if the cache update fails
        Map map;
        if (conversation.mLocalExtras == null) {
            // With no extras yet, the map starts empty and ends up holding only this key.
            map = new HashMap<>();
        } else {
            map = new HashMap<>(conversation.mLocalExtras);
        }
        // An existing key is overwritten.
        map.put(key, value);
        if (IMModule.getInstance().getConversationCache().updateLocalExtras(conversation.mCid, map)) {
            conversation.mLocalExtras = map;
        }
    }
}
