/*
 * Posted task that calls refresh(true), so the header or empty-view path is chosen when it runs.
 */
package com.uc.searchbox.ptr;

class DelayedRefreshRunnable implements Runnable {
    final PullToRefreshBaseListFragment fragment;

    DelayedRefreshRunnable(PullToRefreshBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh(true);
    }
}
