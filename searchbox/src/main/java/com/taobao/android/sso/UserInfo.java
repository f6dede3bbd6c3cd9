package com.taobao.android.sso;

/**
 * One signed-in account that an app shared: its nick, account type, SSO token, photo, the label of
 * the app that shared it and when (0 or less: no time given).
 */
public class UserInfo {
    public String mNick;
    public String mAccountType;
    public String mSsoToken;
    public String mPhotoUrl;
    public String mShareApp;
    public long mTokenTimestamp;
}
