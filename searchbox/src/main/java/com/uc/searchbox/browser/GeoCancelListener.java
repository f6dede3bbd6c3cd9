/*
 * Runs when the geolocation dialog is cancelled without a button. Access is refused with retain
 * false, so the choice is not remembered and the origin can be asked again.
 */
package com.uc.searchbox.browser;

import android.content.DialogInterface;

import com.uc.webview.export.GeolocationPermissions;

class GeoCancelListener implements DialogInterface.OnCancelListener {
    final BrowserChromeClient outer;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeoCancelListener(BrowserChromeClient outer, GeolocationPermissions.Callback callback, String origin) {
        this.outer = outer;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        callback.invoke(origin, false, false);
    }
}
