/*
 * Stand-in for the web view SDK's GeolocationPermissions: the callback that answers a page's
 * request for the location.
 */
package com.uc.webview.export;

public class GeolocationPermissions {

    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
