package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

class ClearMessagesTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;

	ClearMessagesTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor) {
		super(callback, flag, executor);
		this.conversation = conversation;
	}

	@Override
	public void onExecuteRpc(Void unused, Callback<Void> callback) {
		// When the status is not NORMAL, no server call is made and success is reported at once,
		// so onAfterRpc still hides the conversation locally.
		if (this.conversation.mStatus == Conversation.ConversationStatus.NORMAL) {
			IMModule.getInstance().getConversationRpc().hideAndClear(this.conversation.mCid, callback);
		} else {
			callback.onSuccess(null);
		}
	}

	@Override
	public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
		if (rpcResult.mIsSuccess) {
			// Messages are cleared only if the cache actually hid the conversation.
			if (IMModule.getInstance().getConversationCache().hideConversations(this.conversation.mCid)) {
				IMModule.getInstance().getMessageCache().clearMessage(this.conversation.mCid);
			}
		}
		return rpcResult;
	}
}
