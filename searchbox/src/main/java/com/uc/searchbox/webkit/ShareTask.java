/*
 * Runs on the UI thread on behalf of JsBridge.share. It captures the page region named in the
 * share parameter, builds a share model from that bitmap, the parameter and the current URL, and
 * then opens the share screen from the calling activity.
 */
package com.uc.searchbox.webkit;

import android.app.Activity;
import android.graphics.Bitmap;

import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.ShareFileManager;
import com.uc.searchbox.commonui.share.log.ShareLogHelper;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.ShareModelUtils;

class ShareTask implements Runnable {
    final JsBridge bridge;
    final CommonWebView webView;
    final String shareParam;
    final Activity activity;
    ShareTask(JsBridge bridge, CommonWebView webView, String shareParam, Activity activity) {
        this.bridge = bridge;
        this.webView = webView;
        this.shareParam = shareParam;
        this.activity = activity;
    }
    public void run() {
        String shareUrl = this.webView.getUrl();
        int[] bounds = ShareModelUtils.parseCutArray(this.shareParam);
        Bitmap bitmap = JsBridge.captureWebView(this.webView, bounds);
        OriginalShareModel model = ShareModelUtils.createModelFromJson(bitmap, this.shareParam, shareUrl);
        // The bitmap is recycled as soon as the model has been built, so the model must be created
        // before this line and nothing after it touches the bitmap.
        ShareFileManager.recycleBitmap(bitmap);
        ShareActivity.launch(this.activity, model, ShareLogHelper.LunchPlatform.SEARCH_RESULT);
    }
}
