package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Loads a page of messages for this conversation from the local message cache only; no server call
 * is made.
 */
class FilterMessagesTask extends IMTask<Void, List<MessageImpl>> {
    final ConversationImpl conversation;
    final Message cursorObject;
    final int count;
    final boolean isForward;
    final int contentType;
    final boolean includeCursor;
    final long senderId;

    FilterMessagesTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, Message cursorObject, int count, boolean isForward, int contentType, boolean includeCursor, long senderId) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.cursorObject = cursorObject;
        this.count = count;
        this.isForward = isForward;
        this.contentType = contentType;
        this.includeCursor = includeCursor;
        this.senderId = senderId;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<List<MessageImpl>> callback) {
        // The cursor is cast to MessageImpl, so the caller must pass that type or null. The list
        // is handed over exactly as the cache returns it.
        List<MessageImpl> localMessages = IMModule.getInstance().getMessageCache()
                .getLocalMessages(conversation.mCid, (MessageImpl) cursorObject, count, isForward,
                contentType, includeCursor, senderId);
        // Without a callback the loaded page is dropped.
        if (callback != null) {
            callback.onSuccess(localMessages);
        }
    }
}
