/*
 * Click handler that hides the activity's guide page with GONE, so the page also stops taking
 * layout space.
 */
package com.uc.searchbox;

import android.view.View;

class MainHideViewListener implements View.OnClickListener {

    MainHideViewListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.guidePage.setVisibility(View.GONE);
    }

    final MainActivity activity;

}
