package com.uc.searchbox.commonui.view;

/**
 * A screen part that takes the back key or the title bar's back button first.
 */
public interface BackPressListener {
    /**
     * @return true when handled, so the default back action is skipped
     */
    boolean handleBackPress();
}
