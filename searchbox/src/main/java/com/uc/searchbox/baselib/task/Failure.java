/*
 * Carries a failure description and its cause to TaskCallback.onFailure; HttpTask passes an empty
 * description and keeps the detail in the Throwable.
 */
package com.uc.searchbox.baselib.task;

public class Failure {
    private String content;
    private Throwable exception;

    public Failure(String desc, Throwable throwable) {
        this.content = desc;
        this.exception = throwable;
    }

    public String getContent() {
        return content;
    }

    public Throwable getException() {
        return exception;
    }
}
