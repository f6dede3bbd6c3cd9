/*
 * Permit button of the geolocation prompt. It grants location access to the stored origin with
 * retain true, so the grant is remembered and the page is not asked again.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.uc.webview.export.GeolocationPermissions;

class PermitClickListener implements View.OnClickListener {
    final BrowserChromeClient outer;
    final GeolocationPermissions.Callback callback;
    final String origin;

    PermitClickListener(BrowserChromeClient outer, GeolocationPermissions.Callback callback, String origin) {
        this.outer = outer;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(View view) {
        callback.invoke(origin, true, true);
    }
}
