package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.im.context.IMModule;

/**
 * Reloads the cached snapshot; mIsSyncing is cleared only after the assignment, never before it.
 */
class ConversationImpl$1 implements Runnable {
	final ConversationImpl conversation;

	ConversationImpl$1(ConversationImpl conversation) {
		this.conversation = conversation;
	}

	@Override
	public void run() {
		this.conversation.mSyncConversation = IMModule.getInstance().getConversationCache().queryByCid(this.conversation.mCid);
		this.conversation.mIsSyncing = false;
	}
}
