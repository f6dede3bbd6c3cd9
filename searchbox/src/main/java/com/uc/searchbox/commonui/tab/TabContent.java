/*
 * Callbacks a tab fragment can implement; TabSwitchTask passes the tab's active flag to
 * setTabActive.
 */
package com.uc.searchbox.commonui.tab;

public interface TabContent {
    void setTabActive(boolean suspended);

    void onTabSelected();

    void onTabUnselected();

    boolean canLeaveTab();
}
