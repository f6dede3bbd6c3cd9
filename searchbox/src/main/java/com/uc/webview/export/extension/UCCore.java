/*
 * Stand-in for the web view SDK's UCCore: the SDK's own core is native and can't be had; setup
 * gives a SetupTask that settles on the system web view.
 */
package com.uc.webview.export.extension;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.utility.SetupTask;

import java.util.Map;

public class UCCore {

    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    public static void setPrintLog(boolean print) {
    }

    public static WebResourceResponse getResponseByUrl(String url) {
        return null;
    }

    public interface EventCallback {
        Object onEvent(Map args);
    }
}
