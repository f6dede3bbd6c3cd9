/*
 * Posted by ensureList to offer the list view as focusable; it reads fragment.listView when it
 * runs, so that field must still be set.
 */
package com.uc.searchbox.ptr;

class RequestFocusRunnable implements Runnable {
    final PullToRefreshBaseListFragment fragment;

    RequestFocusRunnable(PullToRefreshBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.focusableViewAvailable(fragment.listView);
    }
}
