/*
 * Entry activity with no visible UI. It reads "extra.action" and the data URI from its intent. It
 * then either routes the URI directly, or records notification statistics and opens the URI. When
 * this activity is the task root, the URI goes to a new MainActivity; otherwise it goes through
 * openUri. It finishes at the end of onCreate on every path.
 */
package com.uc.searchbox.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.uc.searchbox.UriRouter;
import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.baselib.stats.AppPrefs;
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.baselib.utils.TimeUtils;
import com.uc.searchbox.main.MainActivity;
import com.uc.searchbox.search.manager.SearchManager;

public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the NoDisplay theme the platform requires finish() before onResume completes, which
        // is why finish() is the last step of onCreate.
        setTheme(android.R.style.Theme_NoDisplay);
        Intent i = getIntent();
        Uri uri = i.getData();
        // Defaults to -1 when the extra is absent, which takes the statistics branch.
        int action = i.getIntExtra("extra.action", -1);
        if (action == 3) {
            UriRouter.route(uri, this);
        } else {
            StatisticsHelper.recordEvent(this, "View_Notification", "打开");
            StatisticsHelper.recordEvent(this, "View_Page", "Push进入");
            if (uri != null) {
                // As task root there is no other activity of this app underneath, so MainActivity
                // is started with the URI and source 6. Otherwise the existing stack receives the
                // URI through openUri.
                if (isTaskRoot()) {
                    long now = System.currentTimeMillis();
                    // The per-user event is recorded at most once per day, as judged by
                    // TimeUtils.isSameDay. The stored launch time is updated only when that event
                    // is recorded.
                    if (!TimeUtils.isSameDay(now, AppPrefs.getLastLaunchTime(this))) {
                        StatisticsHelper.recordUserEvent(this, "View_Notification_User");
                        AppPrefs.setLastLaunchTime(this, now);
                    }
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("extra.from", 6);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    openUri(uri, 6, this);
                }
            }
        }
        finish();
    }

    /**
     * Chooses by scheme. A supported scheme sends the whole URI string to SearchManager as a
     * search with the given source; any other scheme goes to UriRouter. uri must be non-null
     * because getScheme is called on it.
     */
    public static void openUri(Uri uri, int from, Activity context) {
        if (UriRouter.isSupportedScheme(uri.getScheme())) {
                SearchManager.getInstance().search(uri.toString(), context, from, "submit", true);
        } else {
            UriRouter.route(uri, context);
        }
    }
}
