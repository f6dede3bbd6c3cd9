package com.uc.searchbox.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.uc.searchbox.baselib.utils.LibConfigs;

public class UriManager {
    /**
     * 应用的URI 的host
     */
    public static final String APP_URI_HOST = "sm.cn";

    //语音页面路径
    public static final String SPEECH_PATH = "/app/speech";

    /**
     * Brings the home activity to the front with CLEAR_TOP, which closes the activities above it,
     * and passes extra.action 0.
     */
    public static void exitApp(Context context) {
        Intent intent = new Intent(context, LibConfigs.HOME_ACTIVITY_CLASS);
        intent.putExtra("extra.action", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static Uri getPageUri(String path) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("smss").authority(APP_URI_HOST).path(path);
        return uriBuilder.build();
    }

    public static void goHome(Activity activity) {
        goHomeWithAnim(activity, null, null, null);
    }

    public static void goHomeWithAnim(Activity activity, Bundle bundle, String enterAnim, String exitAnim) {
        Intent intent = new Intent(activity, LibConfigs.HOME_ACTIVITY_CLASS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null)
            intent.putExtras(bundle);
        activity.startActivity(intent);
        String packageName = activity.getPackageName();
        // The transition is applied only when both names are set. Each name is looked up as an
        // anim resource in this package.
        if (!TextUtils.isEmpty(enterAnim) && !TextUtils.isEmpty(exitAnim)) {
            try {
                activity.overridePendingTransition(activity.getResources().getIdentifier(enterAnim, "anim", packageName), activity.getResources()
                        .getIdentifier(exitAnim, "anim", packageName));
            } catch (Exception e) {
            }

        }
    }
}
