/*
 * Runnable for the activity's current tab. It records that tab as previous, hands the tab's active
 * flag to a TabContent fragment, and then sends an optional Message.
 */
package com.uc.searchbox.commonui.tab;

import android.os.Message;

class TabSwitchTask implements Runnable {

    final TabFragmentActivity activity;
    final Message message;

    TabSwitchTask(TabFragmentActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // pass the active state to the current tab content, then clear it
        TabInfo info = activity.findTabById(activity.currentTab);
        // This runs before the check, so previousTab updates even when the tab is missing.
        activity.previousTab = activity.currentTab; // backup the previous tab
        if (info != null &&
                info.getFragment() != null &&
                info.getFragment() instanceof TabContent) {
            ((TabContent) info.getFragment()).setTabActive(info.isActive());
            info.setActive(false);
        }
        // With a null message, only the state above changes.
        if (message != null) {
            message.sendToTarget();
        }
    }
}
