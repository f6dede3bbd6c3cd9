/*
 * When run later, it shows the fragment's alarm popup, but only if the fragment is still added to
 * its activity.
 */
package com.uc.searchbox.browser;

class CheckAddedRunnable implements Runnable {
    final WebBrowserFragment fragment;

    CheckAddedRunnable(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.showAlarmPopup();
        }
    }
}
