/*
 * Stand-in for the QQ open SDK's entry (com.tencent.tauth.Tencent), which no registry serves.
 * Sharing needs the QQ app and its servers, which can't be had: a share reports an error to its
 * listener, and a result handed back reads the JSON answer the app would put into the result
 * intent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not available", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "Qzone is not available", null));
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            listener.onError(new UiError(-6, "no response", null));
        } else {
            listener.onComplete(response);
        }
    }
}
