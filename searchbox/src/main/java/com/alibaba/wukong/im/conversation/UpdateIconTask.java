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
    final ConversationImpl conversation;
    final Message message;
    final String iconUrl;

    UpdateIconTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, Message message, String iconUrl) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.message = message;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // Marks the message as system-created before building the model that goes with the icon
        // update.
        MessageConverter.setCreatorType((MessageImpl) message, Message.CreatorType.SYSTEM);
        IMModule.getInstance().getConversationRpc()
                .updateIcon(conversation.mCid, iconUrl,
                MessageConverter.buildMessageModel((MessageImpl) message, conversation.getIMContext().getNick()),
                callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // mIcon changes only after both the server and the cache accept the new URL.
        if (rpcResult.mIsSuccess && IMModule.getInstance().getConversationCache().updateIcon(conversation.mCid, iconUrl)) {
            conversation.mIcon = iconUrl;
        }
        return rpcResult;
    }
}
