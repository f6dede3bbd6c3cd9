/*
 * Checked exception holding a numeric status and description; the tasks use 1001 for local decode
 * failures and the server status otherwise.
 */
package com.uc.searchbox.baselib.task;

import com.google.gson.annotations.SerializedName;

public class TaskException extends Exception {

	private static final long serialVersionUID = 1L;

	@SerializedName("status")
	public int status;

	@SerializedName("desc")
	public String desc;

	public TaskException(int status, String desc) {
		super();
		this.status = status;
		this.desc = desc;
	}

	@Override
	public String getMessage() {
		// The superclass gets no message, so this returns toString, for example
		// TaskException{status_code=5, desc='x'}.
		return toString();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("TaskException{");
		sb.append("status_code=").append(status);
		sb.append(", desc='").append(desc).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
