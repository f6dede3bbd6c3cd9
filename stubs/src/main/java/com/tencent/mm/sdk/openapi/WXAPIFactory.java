/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves in
 * this package. The API it makes looks the WeChat app up with the package manager; the share
 * itself needs the app and its servers, which can't be had, so sendReq always answers false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context.getApplicationContext());
    }

    static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        public int getWXAppSupportAPI() {
            return 0;
        }

        public boolean sendReq(SendMessageToWX.Req req) {
            return false;
        }
    }
}
