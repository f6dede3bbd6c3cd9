/*
 * Holds system chats in list, with a separate total and an smCsk string. total is stored on its
 * own and is not derived from list.size(). Unset fields read null or 0.
 */
package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;
import java.util.List;

public class SystemChatList implements Serializable {

	private static final long serialVersionUID = -5122189674918070519L;
	private String smCsk;
	private List<SystemChat> list;
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getSmCsk() {
		return smCsk;
	}

	public void setSmCsk(String smCsk) {
		this.smCsk = smCsk;
	}

	public List<SystemChat> getList() {
		return list;
	}

	public void setList(List<SystemChat> list) {
		this.list = list;
	}
}
