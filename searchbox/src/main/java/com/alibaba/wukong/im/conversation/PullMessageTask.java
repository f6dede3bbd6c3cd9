package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.concurrent.Executor;

/**
 * Looks up one message by id within this conversation.
 */
class PullMessageTask extends IMTask<MessageImpl, MessageImpl> {
	final ConversationImpl conversation;
	final long messageId;
	final Callback resultCallback;

	PullMessageTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor,
								   long messageId, Callback resultCallback) {
		super(callback, flag, executor);
		this.conversation = conversation;
		this.messageId = messageId;
		this.resultCallback = resultCallback;
	}

	@Override
	public void onExecuteRpc(MessageImpl unused,
			Callback<MessageImpl> callback) {
		
		// answer from the local cache when possible, else fetch from the server
		MessageImpl cachedMessage = IMModule.getInstance().getMessageCache().getMessage(this.conversation.mCid, this.messageId);
		// A cache hit goes straight to resultCallback and makes no RPC. Only a miss reaches the
		// server, whose reply comes back through the task's own callback.
		if (cachedMessage != null) {
			CallbackUtils.onSuccess(this.resultCallback, cachedMessage);
		} else {
			IMModule.getInstance().getMessageRpc().getMessage(this.messageId, this.conversation.mCid, callback);
		}
	}
}
