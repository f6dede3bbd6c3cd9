/*
 * A TitleBarFragmentActivity whose theme follows the night-mode switch. It forces the web view
 * night mode off while resumed and restores it from the switch on destroy. newIntent builds the
 * launching intent with the fragment class, the title and any extra arguments.
 */
package com.uc.searchbox.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.uc.searchbox.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.skin.SwitchState;
import com.uc.webview.export.extension.UCSettings;

public class NightModeTitleBarFragmentActivity extends TitleBarFragmentActivity {

    @Override
    protected int getActivityThemeResId() {
        return SwitchState.isEnabled(this) ? R.style.NightTheme : R.style.DayTheme;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so whatever the superclass sets, night mode is turned off
        // last.
        UCSettings.setNightMode(false);
    }

    public static Intent newIntent(Context source, String title, Bundle args,
                                   Class<? extends Fragment> fragCls) {
        final Intent intent = new Intent(source, NightModeTitleBarFragmentActivity.class);
        intent.putExtra("extra.fragcls", fragCls);
        intent.putExtra("extra.title", title);
        if (args != null) {
            // The args are merged into the same extras, so a key named "extra.title" or
            // "extra.fragcls" in args would overwrite the value put above.
            intent.putExtras(args);
        }
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UCSettings.setNightMode(SwitchState.isEnabled(this));
    }
}
