package com.uc.searchbox.lifeservice.im.util;

import android.view.View;

/**
 * Opens the soft keyboard for a view once it can take focus.
 */
class TabLayoutListener implements Runnable {
    final View view;

    TabLayoutListener(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
        UiUtils.showKeyboard(view.getContext(), view);
    }
}
