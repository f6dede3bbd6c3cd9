/*
 * Callback told about a reset and about the index of a selected tab.
 */
package com.uc.searchbox.lifeservice.view;

public interface StateCallback {

    public abstract void onReset();

    public abstract void onTabSelected(int i);
}
