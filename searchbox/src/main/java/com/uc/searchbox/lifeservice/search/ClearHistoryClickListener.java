/*
 * Empties the search list and the stored history when clicked, then shows the history label only
 * if the adapter still holds items, and asks the soft keyboard to stay visible.
 */
package com.uc.searchbox.lifeservice.search;

import android.view.View;
import android.view.WindowManager;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    ClearHistoryClickListener(SearchFragment paramSearchFragment) {
        this.fragment = paramSearchFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.adapter.clearServices();
        SearchHistoryManager.clearHistory(this.fragment.getActivity());
        // The count is read after clearServices, so the label state follows what the adapter holds
        // at that moment.
        this.fragment.hotServiceView.setHistoryLabelEnable(this.fragment.adapter.getCount() != 0);
        this.fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
