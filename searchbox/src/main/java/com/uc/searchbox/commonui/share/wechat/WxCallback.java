/*
 * Receives the WeChat media message that WxShareModel builds and sends it to WeChat.
 * WxShareHandler creates one instance per share and passes itself in, so this class can use its
 * api client, transaction id and scene. Failures are reported through the optional ShareListener
 * with ShareError(0).
 */
package com.uc.searchbox.commonui.share.wechat;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.uc.searchbox.commonui.share.ShareActionListener;
import com.uc.searchbox.commonui.share.ShareError;
import com.uc.searchbox.commonui.share.ShareListener;
import com.uc.searchbox.commonui.share.model.WxShareModel;

/**
 *  微信分享回调
 *
 */
class WxCallback implements ShareActionListener {
    final ShareListener callback;
    final Context context;
    final WxShareModel model;
    final WxShareHandler handler;

    WxCallback(WxShareHandler handler, ShareListener callback, WxShareModel model, Context context) {
        this.handler = handler;
        this.callback = callback;
        this.model = model;
        this.context = context;
    }

    @Override
    public void onResult(Object mediaMessage) {
        // Anything other than a WXMediaMessage, null included, is reported as an error and nothing
        // is sent.
        if (mediaMessage == null || !(mediaMessage instanceof WXMediaMessage)) {
            if (callback != null) {
                callback.onError(new ShareError(0));
            }
            return;
        }
        WXMediaMessage message = (WXMediaMessage) mediaMessage;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = handler.buildTransaction(model);
        req.message = message;
        req.scene = handler.getScene();
        // When sendReq returns false the request did not reach WeChat; the listener is told, but
        // the flow still goes on to close the activity.
        if (!handler.api.sendReq(req)) {
            if (callback != null) {
                callback.onError(new ShareError(0));
            }
        }

        // The calling activity is finished whether or not sending succeeded, and only if it is not
        // already finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onError(new ShareError(0));
        }
    }
}
