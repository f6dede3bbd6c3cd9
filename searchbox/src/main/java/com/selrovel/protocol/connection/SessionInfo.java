/*
 * Holds the per-connection session state: an auth ticket, a token and an encryption flag. The flag
 * can be on only when a ticket of version 1 or later is set. reset clears all three, so setAccount
 * must come before setEncrypted(true) for encryption to stick.
 */
package com.selrovel.protocol.connection;

import com.alibaba.wukong.auth.WtlsSessionTicket;

public class SessionInfo {

    private WtlsSessionTicket account;
    private boolean encrypted;
    private String token;

    /**
     * After reset, the account is null, so a later setEncrypted(true) stores false until an
     * account is set again.
     */
    public void reset() {
        account = null;
        encrypted = false;
        token = null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public WtlsSessionTicket getAccount() {
        return account;
    }

    public void setAccount(WtlsSessionTicket account) {
        this.account = account;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        // encryption is only allowed for an account of version 1 or later
        if (account != null && account.getVersion() >= 1) {
            this.encrypted = encrypted;
        } else {
            this.encrypted = false;
        }
    }
}
