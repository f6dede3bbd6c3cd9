package com.ali.user.mobile.common.api;

/**
 * Told by the login pages when a login attempt has failed.
 */
public interface LoginCaller {
    void failLogin();
}
