/*
 * Exposes share, openXuebajunLink and openImg to page JavaScript, forwarding each to an
 * ImageSearchResultFragment that is held only weakly. Each method carries both the android.webkit
 * and the com.uc.webview.export JavascriptInterface annotation, so either web view type exposes
 * it.
 */
package com.uc.searchbox.camera;

import android.webkit.JavascriptInterface;

import com.uc.searchbox.camera.fragment.ImageSearchResultFragment;

import java.lang.ref.WeakReference;

public class JsBridge {
    /**
     * Weak, so the bridge does not keep the fragment alive; calls that arrive after the fragment
     * is collected are dropped.
     */
    private WeakReference<ImageSearchResultFragment> fragmentRef;

    public JsBridge(ImageSearchResultFragment fragment){
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void share(final String json){
        final ImageSearchResultFragment fragment = fragmentRef.get();
        if(fragment != null){
            fragment.searchByJson(json);
        }
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void openXuebajunLink(){
        final ImageSearchResultFragment fragment = fragmentRef.get();
        if(fragment != null){
            fragment.openXuebajunLink();
        }
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void openImg(String url) {
        ImageSearchResultFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.openImg(url);
        }
    }


}
