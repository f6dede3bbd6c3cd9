package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.concurrent.Executor;

class UpdateVisibleTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;

	UpdateVisibleTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor) {
		super(callback, flag, executor);
		this.conversation = conversation;
	}

	@Override
	public void onExecuteRpc(Void unused, Callback<Void> callback) {
		// The status RPC takes a list of ids, so the single cid is wrapped in one.
		ArrayList list = new ArrayList();
		list.add(this.conversation.mCid);
		IMModule.getInstance().getConversationRpc().updateStatus(list, 1, callback);
	}

	@Override
	public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
		// mStatus becomes NORMAL only after the server call succeeds and the cache accepts the
		// change. On failure, the local status is left as it was.
		if (rpcResult.mIsSuccess) {
			if (IMModule.getInstance().getConversationCache().updateStatus(this.conversation.mCid, Conversation.ConversationStatus.NORMAL)) {
				this.conversation.mStatus = Conversation.ConversationStatus.NORMAL;
			}
		}
		return rpcResult;
	}
}
