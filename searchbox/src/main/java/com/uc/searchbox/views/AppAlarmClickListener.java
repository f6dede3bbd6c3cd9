package com.uc.searchbox.views;

import android.view.View;

/**
 * A tap on the toolbar's message badge acts as the home button, which opens the message.
 */
class AppAlarmClickListener implements View.OnClickListener {
    final WebBrowserToolbar toolbar;

    AppAlarmClickListener(WebBrowserToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.onClick(toolbar.findViewById(com.uc.searchbox.R.id.home));
    }
}
