/*
 * Pair of a text and a cause given to error callbacks; every task here passes an empty text.
 */
package com.uc.searchbox.baselib.task;

public class TaskError {
	private String content;
	private Throwable exception;

	public TaskError(String content, Throwable exception) {
		super();
		this.content = content;
		this.exception = exception;
	}

	public String getContent() {
		return content;
	}

	public Throwable getException() {
		return exception;
	}

}
