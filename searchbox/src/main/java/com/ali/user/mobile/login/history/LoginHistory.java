/*
 * One immutable record of a past login: the account, the time as a long, and the login type
 * string.
 */
package com.ali.user.mobile.login.history;

public class LoginHistory {
    public final String loginAccount;
    public final long loginTime;
    public final String loginType;

    public LoginHistory(String loginAccount, long loginTime, String loginType) {
        this.loginAccount = loginAccount;
        this.loginTime = loginTime;
        this.loginType = loginType;
    }
}
