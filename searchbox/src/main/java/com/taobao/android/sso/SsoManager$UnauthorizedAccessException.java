package com.taobao.android.sso;

/**
 * Thrown when this app's signature is not in the stored SSO white list.
 */
public class SsoManager$UnauthorizedAccessException extends Exception {
    public SsoManager$UnauthorizedAccessException(String message) {
        super(message);
    }
}
