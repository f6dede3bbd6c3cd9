/*
 * Hides one conversation, on the server through hides only when its status is NORMAL, and in the
 * conversation cache, where its stored messages are cleared only when hideConversations returns
 * true. In any other status no server call is made, so the task callback is passed to no RPC here.
 */
package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.concurrent.Executor;

class RemoveTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;

	RemoveTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor) {
		super(callback, flag, executor);
		this.conversation = conversation;
	}

	@Override
	public void onExecuteRpc(Void unused, Callback<Void> callback) {
		// Only a NORMAL conversation is hidden on the server. The local hide and message clear
		// below run in every status, inside onExecuteRpc.
		if (this.conversation.mStatus == Conversation.ConversationStatus.NORMAL) {
			// hides takes a list of cids; this one holds just the one.
			ArrayList list = new ArrayList(1);
			list.add(this.conversation.mCid);
			IMModule.getInstance().getConversationRpc().hides(list, callback);
		}
		if (IMModule.getInstance().getConversationCache().hideConversations(this.conversation.mCid)) {
			IMModule.getInstance().getMessageCache().clearMessage(this.conversation.mCid);
		}
	}
}
