package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.concurrent.Executor;

/**
 * Changes the conversation icon and sends the given message with it as a system notice.
 */
class UpdateIconTask extends IMTask<Void, Void> {
    final ConversationImpl this$0;
    final Message val$message;
    final String val$iconUrl;

    UpdateIconTask(ConversationImpl this$0, Callback callback, boolean runOnCallerThread, Executor pool, Message message, String iconUrl) {
        super(callback, runOnCallerThread, pool);
        this.this$0 = this$0;
        this.val$message = message;
        this.val$iconUrl = iconUrl;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // Marks the message as system-created before building the model that goes with the icon
        // update.
        MessageConverter.setCreatorType((MessageImpl) val$message, Message.CreatorType.SYSTEM);
        IMModule.getInstance().getConversationRpc()
                .updateIcon(this$0.mCid, val$iconUrl,
                MessageConverter.buildMessageModel((MessageImpl) val$message, this$0.getIMContext().getNick()),
                callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // mIcon changes only after both the server and the cache accept the new URL.
        if (rpcResult.mIsSuccess && IMModule.getInstance().getConversationCache().updateIcon(this$0.mCid, val$iconUrl)) {
            this$0.mIcon = val$iconUrl;
        }
        return rpcResult;
    }
}
