/*
 * Callbacks for an account of a given type signing in or out.
 */
package com.taobao.android.sso;

public interface SsoStatesChangedListener {
    void onSsoLogin(String nick, String accountType);

    void onSsoLogout(String nick, String accountType);
}
