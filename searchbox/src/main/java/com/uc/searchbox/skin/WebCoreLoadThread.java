/*
 * Background thread that unzips the web core libraries, then starts core initialisation with the
 * WebCoreLoader as its listener.
 */
package com.uc.searchbox.skin;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.webkit.WebkitUtils;

import java.lang.ref.WeakReference;

public class WebCoreLoadThread extends Thread {
    /**
     * A weak reference, so a pending thread does not keep the loader alive on its own.
     */
    private final WeakReference<WebCoreLoader> webCoreLoaderRef;

    public WebCoreLoadThread(WebCoreLoader loader) {
        this.webCoreLoaderRef = new WeakReference<WebCoreLoader>(loader);
    }

    @Override
    public void run() {
        loadCore();
    }

    private void loadCore() {
        // Read before unzipping. If the loader is still reachable here, this local reference keeps
        // it alive through initCore. The unzip runs either way.
        WebCoreLoader loader = webCoreLoaderRef.get();
        WebkitUtils.unzipCoreLibs(AppState.getAppContext());
        if(loader != null)
            WebkitUtils.initCore(AppState.getAppContext(), loader);
    }
}
