/*
 * Browser menu with its own layout that hides the landscape, more and share items, shows the
 * current window count, and routes the multi-window and back-home items to this view's click
 * handler.
 */
package com.uc.searchbox.browser;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.skin.MultiWindowManager;

public class KuaibaoBrowserMenuView extends BrowserMenuView {

    public KuaibaoBrowserMenuView(Context context,boolean nightMode) {
        super(context,nightMode);
    }

    @Override
    protected int getLayout() {
        return R.layout.kuaibao_browser_more_menu_layout;
    }

    @Override
    protected void setupViews(Context context) {
        super.setupViews(context);
        findViewById(R.id.landscape_mode_item).setVisibility(GONE);
        findViewById(R.id.more_item).setVisibility(GONE);
        findViewById(R.id.share_item).setVisibility(GONE);
        TextView multiWindowCount = (TextView) findViewById(R.id.multi_window_count);
        // The count is read once, when the views are set up.
        multiWindowCount.setText(String.valueOf(MultiWindowManager.getInstance().getWindowCount()));
        findViewById(R.id.multi_window).setOnClickListener(this);
        findViewById(R.id.back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Multi-window and back-home taps call browserFragment first; the base handler then runs
        // for every click.
        if (view.getId() == R.id.multi_window) {
            browserFragment.onVoiceSearch();
        } else if (view.getId() == R.id.back_home) {
            browserFragment.dismissAlarm();
        }
        super.onClick(view);
    }
}
