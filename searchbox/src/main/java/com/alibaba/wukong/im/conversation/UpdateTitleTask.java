package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.Message.CreatorType;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.concurrent.Executor;

class UpdateTitleTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;
	final Message message;
	final String title;

	UpdateTitleTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor, Message message,
			String title) {
		super(callback, flag, executor);
		this.conversation = conversation;
		this.message = message;
		this.title = title;
	}

	@Override
	public void onExecuteRpc(Void unused, Callback<Void> callback) {
		// The notice message is marked as system-created and sent along with the new title, built
		// with the current nick from the IM context.
		MessageConverter.setCreatorType((MessageImpl) this.message, Message.CreatorType.SYSTEM);
		IMModule.getInstance().getConversationRpc().updateTitle(this.conversation.mCid, this.title, 
		MessageConverter.buildMessageModel((MessageImpl) this.message, this.conversation.getIMContext().getNick()), callback);
	}

	@Override
	public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
		// The title changes locally only after the server accepts it and the cache update returns
		// true. A failed call leaves mTitle untouched.
		if (rpcResult.mIsSuccess) {
			if (IMModule.getInstance().getConversationCache().updateTitle(this.conversation.mCid, this.title)) {
				this.conversation.mTitle = this.title;
			}
		}
		return rpcResult;
	}
}
