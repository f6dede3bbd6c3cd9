/*
 * Turns a URI into an action in the given Activity and reports whether it was handled. For the
 * smss scheme the path picks the speech, settings, download or bookmark screen, and any other smss
 * path goes to LifeServiceApp, whose answer is returned. http and https URIs open in a new window
 * through MultiWindowManager, with the optional Bundle passed along. A null URI or any other
 * scheme returns false. The buildUrl methods wrap UrlConfig.buildSearchUrl and may append one
 * extra parameter.
 */
package com.uc.searchbox.theme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrano.speech.SpeechFragment;
import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.config.UrlConfig;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.download.DownloadFragment;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.settings.fragment.BookmarkFragment;
import com.uc.searchbox.settings.fragment.SettingFragment;
import com.uc.searchbox.skin.MultiWindowManager;

public class SchemeRouter {

    public static String buildUrl(String url, String cid) {
        return buildUrlWithParam(url, cid, null);
    }

    /**
     * The param is appended after & exactly as given, so it must already be a key=value pair in
     * URL form; for example, from=a adds &from=a. A null or empty param leaves the search URL
     * unchanged.
     */
    public static String buildUrlWithParam(String url, String cid, String param) {
        StringBuilder sb = new StringBuilder(UrlConfig.buildSearchUrl(url, cid));
        if (!TextUtils.isEmpty(param)) {
            sb.append("&").append(param);
        }
        return sb.toString();
    }

    public static boolean handleUri(Uri uri, Activity activity) {
        return handleUriWithBundle(uri, activity, null);
    }

    public static boolean handleUriWithBundle(Uri uri, Activity activity, Bundle bundle) {
        boolean handled = false;
        if (uri != null) {
            String schema = uri.getScheme();
            if ("smss".equals(schema)) {
                String path = uri.getPath();
                if ("/app/speech".equals(path)) {
                    handled = true;
                    Intent intent = CommonFragmentActivity.createIntent(activity, null,
                            SpeechFragment.class);
                    // Request code 300 marks the speech result, so the calling Activity's
                    // onActivityResult must check for that value.
                    activity.startActivityForResult(intent, 300);
                    // 去掉过渡动画
                    activity.overridePendingTransition(0, 0);
                } else if ("/app/settings".equals(path)) {
                    handled = true;
                    Intent intent = TitleBarFragmentActivity.createIntentWithName(activity,
                            activity.getString(R.string.setting), null, SettingFragment.class);
                    activity.startActivity(intent);
                }else if("/app/download".equals(path)){
                    handled = true;
                    ImageOptionsFactory.prepareDownloadManager(activity);
                    final Intent intent = TitleBarFragmentActivity.createIntentWithName(activity,
                            activity.getString(R.string.download_manager),null,DownloadFragment.class);
                    activity.startActivity(intent);
                }else if ("/app/bookmark".equals(path)) {
                    handled = true;
                    Intent intent = TitleBarFragmentActivity.createIntentWithName(activity,
                            activity.getString(R.string.my_bookmark), null, BookmarkFragment.class);
                    activity.startActivity(intent);
                } else {
                    // For unknown smss paths the result is whatever LifeServiceApp reports, so
                    // false here lets the caller try other handling.
                    handled = LifeServiceApp.openSchemeUri(uri, activity);
                }
            } else if (isHttpScheme(schema)) {
                // Any http or https URI counts as handled once the window is requested, whatever
                // the window manager then does with it.
                handled = true;
                if (bundle != null) {
                    MultiWindowManager.getInstance().openUrlWindowWithBundle(uri.toString(), null,
                            bundle, 6, activity);
                } else {
                    MultiWindowManager.getInstance().openUrlWindowWithBundle(uri.toString(), null,
                            null, 6, activity);
                }
            }
        }
        return handled;
    }

    /**
     * The comparison is exact and case-sensitive, so HTTP or Https returns false, as do null and
     * empty.
     */
    public static boolean isHttpScheme(String scheme) {
        return !(scheme == null || scheme.length() == 0)
                && ("http".equals(scheme) || "https".equals(scheme));
    }

}
