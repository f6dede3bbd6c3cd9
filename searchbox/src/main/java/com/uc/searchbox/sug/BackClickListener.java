/*
 * Click handler on the suggestion fragment's root view that closes the search screen: with a
 * visibility callback it asks the fragment to finish with animation, otherwise it hides the
 * keyboard and finishes the host activity.
 */
package com.uc.searchbox.sug;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.views.QuickSearchPanel;

class BackClickListener implements View.OnClickListener {
    final SearchSuggestFragment fragment;

    BackClickListener(SearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Does nothing while detached, or when the callback is a QuickSearchPanel, so root-view
        // clicks are ignored for that panel.
        if (fragment.getActivity() != null && !(fragment.activityCallback instanceof QuickSearchPanel)) {
            StatsReportHelper.onEventWithLabel(view.getContext(), "Click_Sug_Back", "\u70b9\u51fb\u9ad8\u65af\u6a21\u7cca\u533a\u57df");
            if (fragment.activityCallback != null) {
                fragment.finishSearch(true);
            } else {
                fragment.hideSoftKeyboard();
                fragment.getActivity().finish();
            }
        }
    }
}
