/*
 * Confirm button of the download dialog that carries the no-wifi warning. It builds the same
 * DownloadRequest as PlainDownloadConfirmListener and passes it, with the clicked view, to the
 * fragment's download animation, so both dialogs continue the same way.
 */
package com.uc.searchbox.browser;

import android.view.View;

class SpannedDownloadConfirmListener implements View.OnClickListener {
    final DownloadStartListener outer;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    SpannedDownloadConfirmListener(DownloadStartListener outer, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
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
        // The state is -1 here too, so a download confirmed despite the warning starts in the same
        // state as a plain one.
        request.downloadState = -1;

        outer.fragment.startDownloadAnimation(view, request);
    }
}
