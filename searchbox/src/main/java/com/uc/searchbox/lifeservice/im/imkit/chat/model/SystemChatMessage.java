/*
 * Base for chat items backed by a SystemMessage, with mMessage left null. Identity, sender,
 * conversation, read state and conversation type all come from mSystemMessage, so
 * setmSystemMessage must be called before any of them. onShow shows a time header only when this
 * item and the predecessor given through setPreMessage are far enough apart, then passes drawing
 * to the subclass's showChatMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ChatViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.widget.TimeFormatter;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

public abstract class SystemChatMessage extends ChatMessage {

	protected SystemMessage mSystemMessage;
	/**
	 * The previous item's system message, used only for the time-gap check; it stays null until
	 * setPreMessage is called.
	 */
	protected SystemMessage mPreSystemMessage;

	public SystemChatMessage() {
		mMessage = null;
		mPreSystemMessage =null;
	}

	public void setmSystemMessage(SystemMessage mSystemMessage) {
		this.mSystemMessage = mSystemMessage;
	}

	public SystemMessage getmSystemMessage() {
		return mSystemMessage;
	}
	@Override
	public String getId() {
		// Returns the local id as a decimal string.
		return mSystemMessage.localId() + "";
	}

	@Override
	public long getMessageId() {
		return mSystemMessage.getMessageId();
	}

	@Override
	public void setPreMessage(ChatMessage preMessage) {
		if (preMessage instanceof SystemChatMessage) {
			SystemChatMessage sysMessage = (SystemChatMessage) preMessage;
			this.mPreSystemMessage = sysMessage.mSystemMessage;
		} else {
			// A null predecessor also lands here, since instanceof is false for null.
			throw new RuntimeException("Parameter must be SystemChatMessage object.");
		}
	}

	@Override
	public abstract void showChatMessage(Context context, ViewHolder holder);

	@Override
	public long getSenderId() {
		return mSystemMessage.getSenderId();
	}

	@Override
	public String getConversationId() {
		return mSystemMessage.conversationId();
	}

	@Override
	protected void readMessage() {
		mSystemMessage.read();
	}

	@Override
	protected int getConversationType() {
		return mSystemMessage.conversation().type();
	}

	@Override
	public int getViewType() {
		return super.getViewType();
	}

	@Override
	public void onShow(Context context, ChatViewHolder holder, String processingMessageLocalId) {
		// Without the header, tv_overlay is hidden, so a reused holder does not keep the previous
		// item's time.
		if(isShowCreateTime(this)) {
			holder.tv_overlay.setVisibility(View.VISIBLE);
			holder.chatting_time_tv.setText(TimeFormatter.formatTime(context, mSystemMessage.createdAt()));
		} else {
			holder.tv_overlay.setVisibility(View.GONE);
		}

		showChatMessage(context,holder);
	}

	public static boolean isShowCreateTime(SystemChatMessage message) {
		SystemMessage preSystemMessage = message.mPreSystemMessage;
		// No predecessor gives false, so the first item never shows a time. Math.abs makes the
		// order irrelevant; for example, createdAt values 1000000 and 1300000 differ by 300000 and
		// show a time, while 1000000 and 1299999 do not.
		return ((preSystemMessage != null) && Math.abs(message.mSystemMessage.createdAt() - preSystemMessage.createdAt()) >= 5 * 60 * 1000);
	}
}
