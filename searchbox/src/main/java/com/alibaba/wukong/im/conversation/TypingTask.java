package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Sends a typing event for this conversation.
 */
class TypingTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final Conversation.TypingCommand command;
    final Conversation.TypingType type;

    TypingTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, Conversation.TypingCommand typingCommand, Conversation.TypingType typingType) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.command = typingCommand;
        this.type = typingType;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // The event is sent with a null RPC callback; the task's callback is not passed on.
        IMModule.getInstance().getConversationRpc().sendTypingEvent(conversation.mCid, command, type, null);
    }
}
