/*
 * Click handler for the button on the kick-off dialog. It opens activity index 0 through
 * ActivityNavigator. It prefers the current top activity and falls back to the activity captured
 * when the dialog was built; if both are null, nothing happens.
 */
package com.uc.searchbox.lifeservice.login;

import android.app.Activity;
import android.view.View;

import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.commonui.util.ActivityNavigator;

class ActivityOpenClickListener implements View.OnClickListener {
    final LoginHelper outer;
    final Activity activity;

    ActivityOpenClickListener(LoginHelper loginHelper, Activity activity) {
        outer = loginHelper;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppVersion.getTopActivity() != null) {
            ActivityNavigator.openActivity(AppVersion.getTopActivity(), 0);
        } else if (activity != null) {
            ActivityNavigator.openActivity(activity, 0);
        }
    }
}
