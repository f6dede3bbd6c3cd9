/*
 * Applies skin colour changes to the logged-out fragment's header title bar, ignoring them while
 * the header is null.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.uc.searchbox.skin.ColorListener;

class UnloginTitleColorListener implements ColorListener {
    final SessionForUnloginFragment fragment;

    UnloginTitleColorListener(SessionForUnloginFragment sessionForUnloginFragment) {
        fragment = sessionForUnloginFragment;
    }

    public void onColorChanged(int i) {
        if (fragment.headerView != null)
            fragment.headerView.setTitleBarColor(i);
    }
}
