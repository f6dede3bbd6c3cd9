/*
 * Holds a proxy with its username and password and builds the Basic Authorization header value
 * from them.
 */
package anetwork.channel.http;

import android.util.Base64;

import java.net.Proxy;

class ProxyAuthConfig {
    Proxy proxy;
    String username;
    String password;

    ProxyAuthConfig() {
    }

    /**
     * Joins the username and password with ":" and encodes the result as Base64 without line
     * breaks. A null field appears as the text "null".
     */
    public String buildBasicAuth() {
        StringBuilder stringBuilder = new StringBuilder(32);
        stringBuilder.append(this.username).append(":").append(this.password);
        String encodeToString = Base64.encodeToString(stringBuilder.toString().getBytes(), Base64.NO_WRAP);
        StringBuilder stringBuilder2 = new StringBuilder(32);
        stringBuilder2.append("Basic ").append(encodeToString);
        return stringBuilder2.toString();
    }
}
