/*
 * One system-chat entry, identified by subId, with a title, logo, message count, summary text,
 * creation time and last message. All fields are reached only through plain accessors.
 */
package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;

public class SystemChat implements Serializable {

	private static final long serialVersionUID = 1399251241590923167L;

	private long subId;
	private String subTitle;
	private String subLogo;
	private int msgNum;
	private String subContent;
	private long createTime;
	/**
	 * lastMsg stays null until set; its type, SystemChatMessageInfo, is also the element type of
	 * SystemChatMessageList.
	 */
	private SystemChatMessageInfo lastMsg;

	public long getSubId() {
		return subId;
	}

	public void setSubId(long subId) {
		this.subId = subId;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubLogo() {
		return subLogo;
	}

	public void setSubLogo(String subLogo) {
		this.subLogo = subLogo;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}


	public String getSubContent() {
		return subContent;
	}

	public void setSubContent(String subContent) {
		this.subContent = subContent;
	}

	public SystemChatMessageInfo getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(SystemChatMessageInfo lastMsg) {
		this.lastMsg = lastMsg;
	}


}
