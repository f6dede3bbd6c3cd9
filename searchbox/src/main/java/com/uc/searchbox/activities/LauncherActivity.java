/*
 * Invisible trampoline that routes launches by the "extra.action" int and always finishes in
 * onCreate. Action 3 passes the URI and bundle to SchemeRouter. Action 4 handles alarm pushes.
 * Action 5 handles wake-up clicks. Any other value, including a missing extra (-1), is treated as
 * a push or notification click. In the branches that check isTaskRoot, a true result means no
 * other activity of the app is in the task, so MainActivity is started. Otherwise the URI is
 * opened directly through openUri.
 */
package com.uc.searchbox.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.baselib.stats.StatsPrefs;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AsyncHandlerUtils;
import com.uc.searchbox.baselib.util2.DateUtils;
import com.uc.searchbox.skin.FakeNotifyManager;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;

public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-display theme suits an activity that never sets content and finishes before
        // onCreate returns.
        setTheme(android.R.style.Theme_NoDisplay);
        Uri uri = getIntent().getData();
        int action = getIntent().getIntExtra("extra.action", -1);

        // URI 变更 协议
        if (action == 3) {
            SchemeRouter.handleUriWithBundle(uri, this, getIntent().getBundleExtra("extra.launcher_bundle"));
        } else if (action == 4) {
            /**
             * 处理闹钟push
             */
            if (uri != null) {
                StatsReportHelper.onEventWithLabel(this, "Click_ClockPush", "\u95f9\u949f\u63a8\u9001\u70b9\u51fb");

                if (isTaskRoot()) {
                    Intent i = new Intent(this, MainActivity.class);

                    long currentTime = System.currentTimeMillis();
                    // The stored launch time is replaced only when it falls on a different day.
                    // For example, a time stored yesterday is overwritten with now, while one from
                    // earlier today is kept.
                    if(!DateUtils.isWithinSameDay(currentTime, StatsPrefs.getLaunchTime(this))) {
                        StatsPrefs.setLaunchTime(this, currentTime);
                    }

                    // This path passes 9 as the "from" value, both here and to openUri. The
                    // notification path below uses 6.
                    i.putExtra("extra.from", 9);
                    i.setData(uri);
                    startActivity(i);
                } else {
                    openUri(uri, 9, LauncherActivity.this);
                }
            }
        } else if (action == 5) {
            if (isTaskRoot()) {
                Intent i = new Intent(this, MainActivity.class);

                long currentTime = System.currentTimeMillis();
                if(!DateUtils.isWithinSameDay(currentTime, StatsPrefs.getLaunchTime(this))) {
                    StatsPrefs.setLaunchTime(this, currentTime);
                }

                startActivity(i);
            } else {
                // When the app is already running, nothing is opened; the activity just closes.
                finish();
            }

            // The wake-up click is reported whether or not MainActivity was started.
            FakeNotifyManager.reportWakeUpClick(AppState.getAppContext());
        } else { /** push或者Notification 点击后进入APP **/
            StatsReportHelper.onEventWithLabel(this, "View_Notification", "\u6253\u5f00");
            StatsReportHelper.onEventWithLabel(this, "View_Page", "Push\u8fdb\u5165");

            Bundle pushExtra = getIntent().getBundleExtra("pushExtra");

           /* 处理卡片拉起时的逻辑，设置Isassignment的值，标记属于常规push还是卡片拉起的push*/
            int isAssignment = 0;
            int type = 0;
            if( pushExtra != null){
                // The push bundle is handled on another thread by LauncherPushMessageTask,
                // separately from the routing below.
                AsyncHandlerUtils.post(new LauncherPushMessageTask(this, pushExtra));

                isAssignment = pushExtra.getInt("id");
                type = pushExtra.getInt("type");
            }

            String repostStat = getIntent().getStringExtra("reportChildTag");

            if (!TextUtils.isEmpty(repostStat)) {
                StatsReportHelper.onEventWithLabel(this, "View_Click_New_Push", repostStat);
            }

            // A card push needs a positive id and type 2. It always starts MainActivity with the
            // id, type and card name, whatever isTaskRoot returns.
            if (pushExtra != null && isAssignment > 0 && type == 2 ) {
                Intent i = new Intent(this, MainActivity.class);

                i.putExtra("id", isAssignment); // pushID
                i.putExtra("type", pushExtra.getInt("type", 0)); // pushType
                i.putExtra("cardName", pushExtra.getString("cardName"));
                i.setData(uri);
                startActivity(i);
            } else {
                // When there is no URI, nothing is opened and the activity only finishes.
                if (uri != null) {
                    if (isTaskRoot()) {
                        long currentTime = System.currentTimeMillis();
                        if(!DateUtils.isWithinSameDay(currentTime, StatsPrefs.getLaunchTime(this))) {
                            // The daily user event is logged at most once per day, because it
                            // shares the same-day check that updates the stored time.
                            StatsReportHelper.onEvent(this, "View_Notification_User");
                            StatsPrefs.setLaunchTime(this, currentTime);
                        }

                        Intent i = new Intent(this, MainActivity.class);
                        i.putExtra("extra.from", 6);
                        i.setData(uri);
                        startActivity(i);
                    } else {
                        openUri(uri, 6, LauncherActivity.this);
                    }
                }
            }
        }

        finish();
    }

    /**
     * Opens schemes that SchemeRouter treats as http in a new window through MultiWindowManager,
     * and routes all other schemes through SchemeRouter. The URI must not be null; every caller
     * here checks it first.
     */
    public static void openUri(Uri uri, int from, Activity activity) {
        if (SchemeRouter.isHttpScheme(uri.getScheme())) {
            MultiWindowManager.getInstance()
                    .openWindowFlagged(uri.toString(), activity, from, "submit", true);
        } else {
            SchemeRouter.handleUri(uri, activity);
        }
    }

}
