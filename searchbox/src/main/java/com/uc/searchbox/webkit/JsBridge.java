/*
 * Exposes methods that page JavaScript can call on a CommonWebView: opening an image, recording a
 * clicked image link, and sharing. Each method looks up the view through a weak reference and does
 * nothing once the view is gone. share hands its work to a ShareTask on the activity's UI thread,
 * and that task uses captureWebView to cut a region of the page into a bitmap.
 */
package com.uc.searchbox.webkit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.theme.DensityUtils;
import com.uc.webview.export.JavascriptInterface;

import java.lang.ref.WeakReference;

public class JsBridge {
    /**
     * Held weakly so that the bridge registered with the page does not keep the view alive.
     */
    private final WeakReference<CommonWebView> webViewRef;
    public JsBridge(CommonWebView webView) {
        webViewRef = new WeakReference<>(webView);
    }
    @JavascriptInterface
    public void openImage(String url) {
        CommonWebView webView = null;
        if(webViewRef != null && webViewRef.get() != null) {
            webView = webViewRef.get();
        }
        if(webView != null) {
            webView.openImg(url);
        }
    }
    @JavascriptInterface
    public void openImageLink(String linkHref) {
        CommonWebView webView = null;
        if(webViewRef != null && webViewRef.get() != null) {
            webView = webViewRef.get();
        }
        if(webView != null) {
            webView.setClickImgLink(linkHref);
        }
    }
    @JavascriptInterface
    @android.webkit.JavascriptInterface
    public void share(String[] arguments) {
        if(arguments != null && arguments.length != 0) {
            final String shareParam = arguments[0];
            CommonWebView webView = null;
            if(this.webViewRef != null && this.webViewRef.get() != null) {
                webView = this.webViewRef.get();
            }
            if(webView != null) {
                Context context = webView.getContext();
                if(context instanceof Activity) {
                    Activity activity = (Activity)context;
                    activity.runOnUiThread(new ShareTask(this, webView, shareParam, activity));
                }
            }
        }
    }
    /**
     * bounds are {left, top, width, height}. The bitmap is width by height, and the canvas is
     * shifted by -left,-top and then scaled by 1/density, so page coordinates are shrunk first and
     * shifted second. Example: with density 2 and bounds {0,100,300,200}, the bitmap is 300x200
     * and page point (0,200) lands at (0,0). Bounds of the wrong length, or any exception, fall
     * back to ImageOptionsFactory.captureView.
     */
    public static Bitmap captureWebView(CommonWebView webView, int[] bounds) {
        Bitmap bitmap = null;
        if(bounds != null && bounds.length == 4) {
            float floatDensity = 1.0F / DensityUtils.getDensity();

            try {
                bitmap = Bitmap.createBitmap(bounds[2], bounds[3], Bitmap.Config.ARGB_8888);
                Picture picture = webView.capturePicture();
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                canvas.translate((float)(-bounds[0]), (float)(-bounds[1]));
                // save and restore confine the density scale to the picture draw.
                canvas.save();
                canvas.scale(floatDensity, floatDensity);
                canvas.drawPicture(picture);
                canvas.restore();
                return bitmap;
            } catch (Exception e) {
                bitmap = null;
            }
        }

        if(bitmap == null) {
            bitmap = ImageOptionsFactory.captureView(webView);
        }
        return bitmap;
    }
}
