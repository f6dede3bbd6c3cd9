/*
 * Reacts to multi-window broadcasts only while the fragment's activity exists and is not
 * finishing. An added window updates the toolbar count and captures the current window if the
 * fragment is paused and needs a snapshot. A removed window closes the fragment when none remain.
 * Otherwise it updates the count and, if the removed window was this fragment's, switches to the
 * window at the supplied index.
 */
package com.uc.searchbox.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.skin.WebTab;

class MultiWindowChangeReceiver extends BroadcastReceiver {

    final WebBrowserFragment fragment;

    MultiWindowChangeReceiver(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if ("MultiWindow.action.ADDED".equals(intent.getAction())) {
                fragment.toolbar.setMultiWindowCount(MultiWindowManager.getInstance().getWindowCount());
                if (!fragment.isResumed() && fragment.needsSnapshot) {
                    fragment.captureCurrentWindow(false);
                }
            } else if ("MultiWindow.action.REMOVED".equals(intent.getAction())) {
                int windowCount = MultiWindowManager.getInstance().getWindowCount();
                if (windowCount == 0) {
                    // Receivers are unregistered before close so that no further window broadcasts
                    // reach a closing fragment.
                    fragment.unregisterReceivers();
                    fragment.close();
                } else {
                    fragment.toolbar.setMultiWindowCount(windowCount);
                    if (fragment.windowId == intent.getIntExtra("extra.win_id", -1)) {
                        int index = intent.getIntExtra("extra.win_index", -1);
                        // An index of -1 means the extra was missing, and the fragment then keeps
                        // its current window.
                        if (index != -1) {
                            WebTab tab = MultiWindowManager.getInstance().getWindowAt(index);
                            fragment.switchToWindow(tab);
                            fragment.handleKuaibaoUrl(fragment.mWebView.getUrl());
                        }
                    }
                }
            }
        }
    }
};
