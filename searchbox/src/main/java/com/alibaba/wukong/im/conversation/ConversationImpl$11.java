package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.im.context.IMModule;

class ConversationImpl$11 implements Runnable {
	final ConversationImpl conversation;
	final String draft;

	ConversationImpl$11(ConversationImpl conversation, String draft) {
		this.conversation = conversation;
		this.draft = draft;
	}

	@Override
	public void run() {
		// The field changes only when the cache accepted the draft, keeping both in step.
		if (IMModule.getInstance().getConversationCache().updateDraft(this.conversation.mCid, this.draft)) {
			this.conversation.mDraftText = this.draft;
		}
	}
}
