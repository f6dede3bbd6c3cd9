/*
 * Click handler for the positive button of the plain download prompt. It holds the request details
 * captured when the dialog was built and, on click, sends them through the owning listener's
 * fragment to start the download.
 */
package com.uc.searchbox.camera.fragment;

import android.view.View;

class ContinueDownloadClickListener implements View.OnClickListener {

    final DownloadStartListener outer;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimetype;
    final long contentLength;

    ContinueDownloadClickListener(DownloadStartListener outer, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.outer = outer;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
    }

    @Override
    public void onClick(View v) {
        // Passes -1 and true as the last two arguments, the same values
        // NoWifiContinueClickListener passes, so both prompt branches start the download the same
        // way.
        outer.fragment.startDownload(url, userAgent, contentDisposition, mimetype, contentLength, -1, true);
    }
}
