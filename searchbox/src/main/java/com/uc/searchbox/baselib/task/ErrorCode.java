/*
 * Status codes: 0 marks a successful server reply, 1001 local decode failures.
 */
package com.uc.searchbox.baselib.task;

public interface ErrorCode {
    int ERROR_NONE=0;
    int SERVER_EXCEPTION=1001;
}
