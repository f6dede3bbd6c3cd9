/*
 * Confirm button of the download dialog shown on wifi, or when wifi-only downloading is off. It
 * copies the stored download parameters into a new DownloadRequest and passes it, with the clicked
 * view, to the fragment's download animation.
 */
package com.uc.searchbox.browser;

import android.view.View;

class PlainDownloadConfirmListener implements View.OnClickListener {
    final DownloadStartListener outer;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    PlainDownloadConfirmListener(DownloadStartListener outer, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        this.outer = outer;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    @Override
    public void onClick(View view) {
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        request.userAgent = userAgent;
        request.contentDisposition = contentDisposition;
        request.mimeType = mimeType;
        request.contentLength = contentLength;
        // Every request from this dialog starts with state -1, and FlyAnimatorListener passes that
        // state on to startDownload.
        request.downloadState = -1;

        outer.fragment.startDownloadAnimation(view, request);
    }
}
