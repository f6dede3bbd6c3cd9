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
    final ConversationImpl this$0;
    final Message val$cursorObject;
    final int val$count;
    final boolean val$isForward;
    final int val$contentType;
    final boolean val$includeCursor;
    final long val$senderId;

    FilterMessagesTask(ConversationImpl this$0, Callback callback, boolean runOnCallerThread, Executor pool, Message cursorObject, int count, boolean isForward, int contentType, boolean includeCursor, long senderId) {
        super(callback, runOnCallerThread, pool);
        this.this$0 = this$0;
        this.val$cursorObject = cursorObject;
        this.val$count = count;
        this.val$isForward = isForward;
        this.val$contentType = contentType;
        this.val$includeCursor = includeCursor;
        this.val$senderId = senderId;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<List<MessageImpl>> callback) {
        // The cursor is cast to MessageImpl, so the caller must pass that type or null. The list
        // is handed over exactly as the cache returns it.
        List<MessageImpl> localMessages = IMModule.getInstance().getMessageCache()
                .getLocalMessages(this$0.mCid, (MessageImpl) val$cursorObject, val$count, val$isForward,
                val$contentType, val$includeCursor, val$senderId);
        // Without a callback the loaded page is dropped.
        if (callback != null) {
            callback.onSuccess(localMessages);
        }
    }
}
