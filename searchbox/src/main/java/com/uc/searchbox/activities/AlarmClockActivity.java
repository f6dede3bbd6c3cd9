/*
 * Shows an alarm dialog whose message is formatted with the int "alarm_time" extra that start()
 * puts on the intent. onCreate finishes at once if that extra is missing. onNewIntent only
 * rewrites the message of the dialog already on screen and never builds a second one. The dialog's
 * two buttons hand the activity to listener objects that log a stats event and finish it. Back
 * presses, outside touches and dialog cancel are all disabled.
 */
package com.uc.searchbox.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.CommonDialog;

public class AlarmClockActivity extends BaseActivity {

    private CommonDialog alarmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra("alarm_time")) {
            finish();
            return;
        }

        // The -1 default is used only if the key exists but does not hold an int, since hasExtra
        // was checked above.
        int m = getIntent().getIntExtra("alarm_time", -1);
        setContentView(R.layout.alarm_clock_layout);

        // 显示Dialog
        alarmDialog = new CommonDialog(this);
        alarmDialog.setTitle(R.string.alarm_activity_title);
        alarmDialog.setMessage(String.format(getString(R.string.alarm_activity_message), m));
        alarmDialog.setCancelButton(R.string.alarm_activity_i_know, new AlarmDismissListener(this));
        alarmDialog.setPositiveButton(R.string.alarm_activity_grab, new AlarmGrabListener(this));
        // Together with setCancelable(false) and the empty onBackPressed, this leaves the two
        // buttons as the only way to close the dialog.
        alarmDialog.setCanceledOnTouchOutside(false);
        alarmDialog.setCancelable(false);
        alarmDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || !intent.hasExtra("alarm_time")) {
            finish();
            return;
        }

        int m = intent.getIntExtra("alarm_time", -1);

        // 更新Dialog的提示
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmDialog.setMessage(String.format(getString(R.string.alarm_activity_message), m));
        }
    }

    @Override
    public void onBackPressed() {
        // disable
    }

    public static void start(Context context, int alarmTime) {
        Intent i = new Intent(context, AlarmClockActivity.class);
        i.putExtra("alarm_time", alarmTime);
        // NEW_TASK is required by Android when the given context is not an Activity, such as the
        // application context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        StatsReportHelper.onEventWithLabel(context, "Click_ClockPush", "\u95f9\u949f\u5f39\u7a97\u5c55\u73b0");
    }
}
