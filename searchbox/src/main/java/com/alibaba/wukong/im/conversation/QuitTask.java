package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.Message.CreatorType;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.concurrent.Executor;

class QuitTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;
	final Message message;
	final boolean silent;

	QuitTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor, Message message, boolean silent) {

		super(callback, flag, executor);
		this.conversation = conversation;
		this.message = message;
		this.silent = silent;
	}

	@Override
	public void onExecuteRpc(Void unused, Callback<Void> callback) {
		// The quit notice is marked as system-created before it is turned into the model sent with
		// the request, using the nick from the IM context.
		MessageConverter.setCreatorType((MessageImpl) this.message, Message.CreatorType.SYSTEM);
		if (this.silent) {
			IMModule.getInstance().getConversationRpc().quitSilent(this.conversation.mCid, false, MessageConverter.buildMessageModel((MessageImpl) this.message, this.conversation.getIMContext().getNick()), callback);
		} else {
			IMModule.getInstance().getConversationRpc().quit(this.conversation.mCid, true, MessageConverter.buildMessageModel((MessageImpl) this.message, this.conversation.getIMContext().getNick()), callback);
		}
	}

	@Override
	public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
		// The local conversation is removed on success and also when the error code is "130002".
		// Its messages are cleared only if the cache removal returned true.
		if ((rpcResult.mIsSuccess) || ("130002".equals(rpcResult.mErrCode))) {
			if (IMModule.getInstance().getConversationCache().remove(this.conversation.mCid)) {
				IMModule.getInstance().getMessageCache().clearMessage(this.conversation.mCid);
			}
		}
		return rpcResult;
	}
}
