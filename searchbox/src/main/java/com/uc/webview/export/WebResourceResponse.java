/*
 * Stand-in for the web view SDK's WebResourceResponse: a resource's body as the core cached it.
 */
package com.uc.webview.export;

import java.io.InputStream;

public class WebResourceResponse {
    private final InputStream data;

    public WebResourceResponse(InputStream data) {
        this.data = data;
    }

    public InputStream getData() {
        return data;
    }
}
