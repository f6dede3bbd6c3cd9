/*
 * Hosts a single WebBrowserFragment and forwards navigation to it. onCreate gives the fragment the
 * launching intent's extras, but only when it has no arguments yet. Later intents either switch to
 * an existing window by index or open a new window from their extras. Back presses go to the
 * fragment's own back stack.
 */
package com.uc.searchbox.search.browser;

import android.content.Intent;
import android.os.Bundle;

import com.uc.searchbox.baselib.base.BaseFragmentActivity;

public class WebBrowserActivity extends BaseFragmentActivity {
    private WebBrowserFragment mBrowserFragment;

    public boolean isDownloadNotifyShow() {
        return mBrowserFragment.isDownloadNotifyShow();
    }

    public void onBackPressed() {
        mBrowserFragment.onBackStack();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBrowserFragment = (WebBrowserFragment)loadFragment(WebBrowserFragment.class);
        Bundle extra = getIntent().getExtras();
        if ((extra != null) && (mBrowserFragment.getArguments() == null)) {
            mBrowserFragment.setArguments(extra);
        }
    }

    protected void onDestroy() {
        mBrowserFragment = null;
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The -1 default is never used, because hasExtra has already confirmed that the key is
        // present.
        if (intent.hasExtra("extra.win_index")) {
            mBrowserFragment.switchWindow(intent.getIntExtra("extra.win_index", -1));
        } else {
            mBrowserFragment.openWindow(intent.getExtras());
        }
    }
}
