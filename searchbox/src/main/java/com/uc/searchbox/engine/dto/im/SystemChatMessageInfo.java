/*
 * Each field is exposed through a getter only, with no setters or constructor, so the fields keep
 * their defaults unless something writes the private fields directly.
 */
package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;

/**
 * One message of a system chat, as the server lists it.
 */
public class SystemChatMessageInfo implements Serializable {

	/**
	 * Changing this value stops instances serialized before the change from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private long msgId;
	private String subId;
	private int msgType;
	private String msgContent;
	private long createTime;
	private boolean isRead;
	private Ext ext;

	public long getMsgId() {
		return msgId;
	}

	public String getSubId() {
		return subId;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public long getCreateTime() {
		return createTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public Ext getExt() {
		return ext;
	}

	/**
	 * Nested extras; actionParams and its id are public fields, and actionParams stays null unless
	 * set.
	 */
	public static class Ext implements Serializable {
		private static final long serialVersionUID = 1L;
		public ActionParams actionParams;
	}

	public static class ActionParams implements Serializable {
		private static final long serialVersionUID = 1L;
		public long id;
	}
}
