/*
 * Runnable that jumps the activity's view pager to one tab index and marks the same tab selected
 * in the bottom bar.
 */
package com.uc.searchbox;

class MainTabSwitchTask implements Runnable {

    MainTabSwitchTask(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // Passing false switches pages without a smooth-scroll animation.
        activity.viewPager.setCurrentItem(index, false);
        activity.bottomView.selectTab(index);
    }

    final MainActivity activity;
    final int index;
}
