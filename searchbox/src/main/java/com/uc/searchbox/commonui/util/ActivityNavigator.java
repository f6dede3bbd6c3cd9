package com.uc.searchbox.commonui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.theme.SchemeRouter;

public class ActivityNavigator {
    /**
     * 应用的URI 的host
     */
    public static final String APP_URI_HOST = "sm.cn";

    //语音页面路径
    public static final String SPEECH_PATH = "/app/speech";

    /**
     * Brings the home activity to the front with CLEAR_TOP, which closes the activities above it,
     * and passes the action as extra.action (0 finishes it).
     */
    public static void openActivity(Context context, int action) {
        Intent intent = new Intent(context, AppState.getActivityClass());
        intent.putExtra("extra.action", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static Uri buildUri(String path) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("smss").authority(APP_URI_HOST).path(path);
        return uriBuilder.build();
    }

    public static void backToHome(Activity activity) {
        startMainActivity(activity, null, null, null);
    }

    public static void startMainActivity(Activity activity, Bundle bundle, String enterAnim, String exitAnim) {
        Intent intent = new Intent(activity, AppState.getActivityClass());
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

    public static void navigateHome(Context context) {
        openActivity(context, 0);
    }

    public static void backToMain(Activity activity) {
        backToHome(activity);
    }

    public static void navigate(String path, Activity activity) {
        openUri(buildUri(path), activity);
    }

    /**
     * The app routes its own smss and web URIs; any other URI goes to the app that views it.
     */
    public static void openUri(Uri uri, Activity activity) {
        if (!SchemeRouter.handleUri(uri, activity)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
