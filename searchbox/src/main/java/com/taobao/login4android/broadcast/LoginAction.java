package com.taobao.login4android.broadcast;

/**
 * The login result broadcasts; each action string is the constant's name.
 */
public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS, NOTIFY_LOGIN_FAILED, NOTIFY_LOGIN_CANCEL
}
