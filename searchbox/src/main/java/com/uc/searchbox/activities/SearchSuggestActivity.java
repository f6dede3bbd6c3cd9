/*
 * Hosts SearchSuggestFragment on a container with no background. It logs a stats event when back
 * is pressed and closes with no exit animation.
 */
package com.uc.searchbox.activities;

import android.os.Bundle;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.sug.SearchSuggestFragment;

/**
 * 显示搜索sug的activity
 */
public class SearchSuggestActivity extends BaseFragmentActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resource 0 removes the container's background.
        getContentContainer().setBackgroundResource(0);
        showContentFragment(SearchSuggestFragment.class);

    }

    @Override
    public void onBackPressed() {
        StatsReportHelper.onEventWithLabel(this, "Click_Sug_Back",
                "\u70b9\u51fb\u7269\u7406\u8fd4\u56de\u6309\u94ae");
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the zero animations replace the default exit
        // transition.
        overridePendingTransition(0, 0);
    }
}
