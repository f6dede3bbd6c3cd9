package com.ali.user.mobile.ui.widget;

/**
 * The outcome of sending a check code.
 */
public interface SendResultCallback {
    void onSuccess();

    void onFail();
}
