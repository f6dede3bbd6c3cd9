/*
 * Runs a silent quit of a conversation as an IM task: the given message is marked system-created
 * and sent with the quit RPC, and after a successful reply the conversation's cache entry and
 * messages are dropped.
 */
package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.concurrent.Executor;

class ConversationImpl$30 extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final Message message;

    ConversationImpl$30(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, Message message) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.message = message;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // The cast assumes the message is a MessageImpl, and the creator type must be set before
        // the model sent to the server is built.
        MessageConverter.setCreatorType((MessageImpl) message, Message.CreatorType.SYSTEM);
        IMModule.getInstance().getConversationRpc()
                .quitSilent(conversation.mCid, false,
                MessageConverter.buildMessageModel((MessageImpl) message, conversation.getIMContext().getNick()),
                callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        // Messages are cleared only when the RPC succeeded and the cache held the conversation, so
        // a failed RPC leaves both caches untouched.
        if (rpcResult.mIsSuccess && IMModule.getInstance().getConversationCache().remove(conversation.mCid)) {
            IMModule.getInstance().getMessageCache().clearMessage(conversation.mCid);
        }
        return rpcResult;
    }
}
