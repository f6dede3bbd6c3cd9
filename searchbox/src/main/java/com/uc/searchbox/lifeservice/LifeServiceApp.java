package com.uc.searchbox.lifeservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.activity.OrderListActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.SearchServiceFragment;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.skin.LocationReporter;
import com.uc.searchbox.theme.SchemeRouter;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

/**
 * Entry of the life service part: starts its login and IM, and opens its "smss" pages.
 */
public class LifeServiceApp {
    private static LifeServiceApp instance;
    private boolean imEnabled;

    private LifeServiceApp() {
    }

    public static synchronized LifeServiceApp getInstance() {
        if (instance == null) {
            instance = new LifeServiceApp();
        }
        return instance;
    }

    /**
     * Starts the login SDK and the IM engine. Later calls find both running.
     */
    public static void preload(Context context) {
        LoginHelper.init(context);
        getInstance().initIm(context);
    }

    /**
     * Asks for a new location fix and reports it when the city changed.
     */
    public static void enableLocation(final Context context) {
        LocationHelper.getInstance(context).requestLocation(null, -1L, 10.0f, new LocationCallback() {
            @Override
            public void onLocationChanged(Location location) {
                LocationReporter.reportLocationIfChanged(location.getLongitude(),
                        location.getLatitude(), location.getCityCode());
            }
        });
    }

    /**
     * AuthEvent 75 tells the waiting chat pages that IM can be used.
     */
    public void initIm(Context context) {
        ImHelper.reinitImEngineIfNeeded();
        imEnabled = true;
        EventHub.post(new AuthEvent(75));
    }

    public boolean isImEnabled() {
        return imEnabled;
    }

    /**
     * The IM id of the logged-in user, which own messages carry as sender; 0 when logged out.
     */
    public static long getLaunchTime() {
        AccountInfo accountInfo = LoginHelper.getAccountInfo();
        return accountInfo != null ? accountInfo.openId : 0;
    }

    /**
     * Opens the life service page of an "smss" path; false for a path it doesn't know.
     */
    public static boolean openSchemeUri(Uri uri, Activity activity) {
        String path = uri.getPath();
        Intent intent;
        if ("/o2o/servicecategory".equals(path)) {
            intent = TitleBarFragmentActivity.createIntentWithName(activity,
                    activity.getString(LifeServiceStringIds.search_service), null, SearchServiceFragment.class);
        } else if ("/o2o/myorderlist".equals(path)) {
            intent = new Intent(activity, OrderListActivity.class);
        } else {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static boolean openUri(Uri uri, Activity activity) {
        return openUriWithBundle(uri, activity, null);
    }

    public static boolean openUriString(String path, Activity activity) {
        return openUri(Uri.parse("smss://sm.cn" + path), activity);
    }

    public static boolean openUriWithBundle(Uri uri, Activity activity, Bundle bundle) {
        return SchemeRouter.handleUriWithBundle(uri, activity, bundle);
    }
}
