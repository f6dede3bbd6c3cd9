package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.im.context.IMModule;

class ConversationImpl$10 implements Runnable {
	final ConversationImpl conversation;
	final int delta;

	ConversationImpl$10(ConversationImpl conversation, int delta) {
		this.conversation = conversation;
		this.delta = delta;
	}

	@Override
	public void run() {
		// Copies the count back from the cache rather than adding delta locally, so the field is
		// unchanged when the cache update fails or the entry is gone.
		if (IMModule.getInstance().getConversationCache().increaseUnreadCount(this.conversation.mCid, this.delta)) {
			ConversationImpl cached = IMModule.getInstance().getConversationCache().queryByCid(this.conversation.mCid);
			if (cached != null) {
				this.conversation.mUnreadCount = cached.mUnreadCount;
			}
		}
	}
}
