/*
 * Keeps the app's version code and name from PackageManager in static fields, builds from the name
 * a user agent "ALiSearchApp/" followed by at least four dot-separated parts, and holds the
 * current top Activity through a weak reference.
 */
package com.uc.searchbox.baselib.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppVersion {

	/**
	 * The minimum number of dot-separated parts in the user-agent version.
	 */
	private static final int MAX_VER_COUNT = 4;
    private static String sCustomUserAgent = null;
    private static int sVersionCode;
    private static String sVersionName;
    private static WeakReference<Activity> sTopActivity;

    private static void loadVersionIfNeeded(final Context context) {
        // A null name means "not loaded yet"; if the lookup fails it stays null, so the next call
        // tries again.
        if (sVersionName == null) {
            // Load app version information.
            final PackageManager pm = context.getPackageManager();
            try {
                final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                sVersionCode = pi.versionCode;
                sVersionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            	
            }
        }
    }

    public static String getUserAgent(final Context context) {
        if (sCustomUserAgent == null) {
            loadVersionIfNeeded(context);
            final String[] versions = sVersionName.split("\\.");
            if (versions.length < MAX_VER_COUNT) {
                final List<String> list = new ArrayList<String>(MAX_VER_COUNT);
                Collections.addAll(list, versions);
                for (int i = versions.length; i < MAX_VER_COUNT; ++i) {
                    list.add("0");
                }
                sCustomUserAgent = TextUtils.join(".", list);
            } else {
                sCustomUserAgent = sVersionName;
            }
            sCustomUserAgent = "ALiSearchApp" + "/" + sCustomUserAgent;
        }
        return sCustomUserAgent;
    }

    public static int getVersionCode(final Context context) {
        loadVersionIfNeeded(context);
        return sVersionCode;
    }

    public static String getVersionName(final Context context) {
        loadVersionIfNeeded(context);
        return sVersionName;
    }
	

    public static void setTopActivity(Activity activity) {
        // The weak reference keeps this static field from holding the Activity alive, so get
        // returns null once it has been collected.
        sTopActivity = new WeakReference<Activity>(activity);
    }

    public static Activity getTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }
}
