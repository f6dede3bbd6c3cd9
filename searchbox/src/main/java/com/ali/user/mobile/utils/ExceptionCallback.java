/*
 * A single no-argument hook for reporting that an exception occurred.
 */
package com.ali.user.mobile.utils;

public interface ExceptionCallback {
    void onException();
}
