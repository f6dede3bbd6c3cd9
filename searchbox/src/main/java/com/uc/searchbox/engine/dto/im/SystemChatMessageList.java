/*
 * Holds a list of SystemChatMessageInfo with a total count. total has a getter but no setter, so
 * it changes from 0 only through deserialization.
 */
package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;
import java.util.List;

public class SystemChatMessageList implements Serializable {

	private static final long serialVersionUID = -5599165780895602244L;

	private int total;
	private List<SystemChatMessageInfo> list;

	public int getTotal() {
		return total;
	}

	public List<SystemChatMessageInfo> getList() {
		return list;
	}

	public void setList(List<SystemChatMessageInfo> list) {
		this.list = list;
	}
}
