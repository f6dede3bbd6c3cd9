/*
 * Click handler for the positive button of the download prompt that carries the network hint. It
 * holds the captured request details and, on click, starts the download through the owning
 * listener's fragment.
 */
package com.uc.searchbox.camera.fragment;

import android.view.View;

class NoWifiContinueClickListener implements View.OnClickListener {

    final DownloadStartListener outer;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimetype;
    final long contentLength;

    NoWifiContinueClickListener(DownloadStartListener outer, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.outer = outer;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
    }

    @Override
    public void onClick(View v) {
        // Makes exactly the same call as ContinueDownloadClickListener, so confirming past the
        // network hint does nothing beyond starting the download.
        outer.fragment.startDownload(url, userAgent, contentDisposition, mimetype, contentLength, -1, true);
    }
}
