/*
 * Deny button of the geolocation prompt. It refuses location access for the stored origin and
 * passes retain true, so the refusal is remembered and the page is not asked again.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.uc.webview.export.GeolocationPermissions;

class DenyClickListener implements View.OnClickListener {
    final BrowserChromeClient outer;
    final GeolocationPermissions.Callback callback;
    final String origin;

    DenyClickListener(BrowserChromeClient outer, GeolocationPermissions.Callback callback, String origin) {
        this.outer = outer;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(View view) {
        callback.invoke(origin, false, true);
    }
}
