/*
 * Carries one download's parameters from the confirm dialog through the fly animation to the
 * download start.
 */
package com.uc.searchbox.browser;

class DownloadRequest {
    String url;
    String userAgent;
    String contentDisposition;
    String mimeType;
    long contentLength;
    int downloadState;
}
