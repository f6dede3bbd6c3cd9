package com.ali.user.mobile.ui.widget;

/**
 * Asked by AUCheckCodeGetter for a new check-code image when the user taps the current one.
 */
public interface AUCheckCodeGetter$CheckCodeGetCallback {
    void reloadCheckCode();
}
