package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.context.IMModule;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Same flow as the whole-map update: server first, then cache, then field. A failed RPC or a
 * refused cache write leaves mExtension unchanged.
 */
class ReplaceExtensionTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;
	final Map extension;

	ReplaceExtensionTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor, Map extension) {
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
