/*
 * Holds process-wide chat page state in one lazily created instance: which chat is open,
 * connection, visibility and foreground flags, and an unread counter tied to one notification id.
 * notifyUnread zeroes that counter and cancels the matching notification when unread messages were
 * counted.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.Context;

import com.uc.searchbox.commonui.util.NotificationHelper;

/**
 * 聊天页面状态
 *
 */
public class ChatStateManager {

	private static ChatStateManager instance;
	private String openChatId = null;
	private boolean connected = false;
	private boolean visible = false;
	private boolean foreground = false;
	private int unreadCount = 0;
	private int notificationId = 103;
	private Context mContext;
    private boolean pending = false;

	/**
	 * Synchronized so concurrent first calls create just one instance; the fields themselves are
	 * read and written without locking.
	 */
	public static synchronized ChatStateManager getInstance() {
		if (instance == null) {
			instance = new ChatStateManager();
		}
		return instance;
	}

	public final String getOpenChatId() {
		return openChatId;
	}

	public void setOpenChatId(String chatId) {
		this.openChatId = chatId;
	}

	/**
	 * Clears only when the id matches, so closing chat A after chat B was opened leaves B
	 * recorded.
	 */
	public void clearOpenChatId(String chatId) {
		if (chatId != null && chatId.equals(this.openChatId)) {
			this.openChatId = null;
		}
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void incrementUnreadCount() {
		unreadCount++;
	}

	public void resetUnreadCount() {
		unreadCount = 0;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	/**
	 * 取消message未读提醒
	 */
	public void notifyUnread(Context context) {

		// A context already stored is kept; the argument is used only when none has been set.
		if (mContext == null) {
			mContext = context;
		}

		if (unreadCount != 0) {
			resetUnreadCount();
			NotificationHelper.cancelNotification(mContext, getNotificationId());
		}
	}

}
