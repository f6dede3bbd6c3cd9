package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.context.IMModule;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Replaces the whole extension map on the server. The cache and mExtension change only after
 * success, and mExtension then holds the same map object the caller passed in.
 */
class UpdateExtensionTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;
	final Map extension;

	UpdateExtensionTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor, Map extension) {
		super(callback, flag, executor);
		this.conversation = conversation;
		this.extension = extension;
	}

	@Override
	public void onExecuteRpc(Void unused, Callback<Void> callback) {
		IMModule.getInstance().getConversationRpc().updateExtension(this.conversation.mCid, this.extension, callback);
	}

	@Override
	public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
		if (rpcResult.mIsSuccess) {
			if (IMModule.getInstance().getConversationCache().updateExtension(this.conversation.mCid, this.extension)) {
				this.conversation.mExtension = this.extension;
			}
		}
		return rpcResult;
	}
}
