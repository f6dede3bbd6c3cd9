package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.context.IMModule;

import java.util.concurrent.Executor;

/**
 * Sends the new tag to the server first. The cache and mTag change only after a successful call,
 * and mTag only if the cache update returned true.
 */
class UpdateTagTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;
	final long tag;

	UpdateTagTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor, long tag) {
		super(callback, flag, executor);
		this.conversation = conversation;
		this.tag = tag;
	}

	@Override
	public void onExecuteRpc(Void unused, Callback<Void> callback) {
		IMModule.getInstance().getConversationRpc().updateTag(this.conversation.mCid, this.tag, callback);
	}

	@Override
	public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
		if (rpcResult.mIsSuccess) {
			if (IMModule.getInstance().getConversationCache().updateTag(this.conversation.mCid, this.tag)) {
				this.conversation.mTag = this.tag;
			}
		}

		return rpcResult;
	}
}
