/*
 * Hosts a WebBrowserFragment, passes the launch extras to it and sends it every new intent and
 * back press. It picks a night or day theme from SwitchState before the base onCreate runs. It
 * also listens for a local broadcast announcing that the main screen was destroyed, handing itself
 * to ActivityFinishReceiver. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.uc.searchbox.browser;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.skin.SwitchState;

public class WebBrowserActivity extends BaseFragmentActivity {
    private final BroadcastReceiver mReceiver = new ActivityFinishReceiver(this);
    private WebBrowserFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so it applies to the views created
        // afterwards.
        this.setTheme(getActivityThemeResId());
        super.onCreate(savedInstanceState);
        webFragment = (WebBrowserFragment) showContentFragment(WebBrowserFragment.class);
        Bundle bundle = getIntent().getExtras();
        // The extras become the fragment's arguments only when it has none yet, so existing
        // arguments are never replaced.
        if (bundle != null && webFragment.getArguments() == null) {
            webFragment.setArguments(bundle);
        }

        registerFinishReceiver();
    }

    @Override
    protected int getActivityThemeResId() {
        return (SwitchState.isEnabled(this) ? R.style.NightTheme : R.style.DayTheme);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        webFragment.handleNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The base back handling is not called, so the fragment alone decides whether to go back
        // in its page or close the screen.
        webFragment.handleBackPress();
    }


    @Override
    protected void onDestroy() {
        unregisterFinishReceiver();
        // The fragment reference is dropped, so onNewIntent or onBackPressed must not reach it
        // after destruction.
        webFragment = null;
        super.onDestroy();
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter("com.uc.searchbox.action.MAIN_DESTROYED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
