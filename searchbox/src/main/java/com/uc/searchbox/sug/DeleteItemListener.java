/*
 * Handles the delete choice in the long-press history dialog: removes the word from stored
 * history, drops the row at the captured list position, and rebuilds the list when no history is
 * left. The selected index is ignored because the fragment's dialog offers a single item.
 */
package com.uc.searchbox.sug;

import android.view.WindowManager;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.OnSelectListener;
import com.uc.searchbox.engine.dto.SearchSuggests;
import com.uc.searchbox.prefs.CorePrefs;

class DeleteItemListener implements OnSelectListener {
    final SearchSuggestFragment fragment;
    final SearchSuggests suggest;
    final int position;

    DeleteItemListener(SearchSuggestFragment fragment, SearchSuggests suggest, int position) {
        this.fragment = fragment;
        this.suggest = suggest;
        this.position = position;
    }

    @Override
    public void onItemSelected(int index) {
        StatsReportHelper.onEvent(fragment.getActivity(), "Click_Sug_Delete");
        SearchSuggestHelper.removeSearchHistory(
                suggest.searchWord, fragment.getActivity());
        // position is the adapter index captured when the row was long-pressed, so it assumes the
        // list has not changed while the dialog was open.
        fragment.suggestAdapter.remove(position);
        if (!SearchSuggestHelper.hasSearchHistory()) { //清空历史，同时插入清空历史的条目
            fragment.suggestAdapter.clearSuggests();
            fragment.suggestAdapter.addTopSuggest();
            // clear the stored search history
            CorePrefs.setSearchHistory(fragment.getActivity().getApplicationContext(), "");
        }
        // Forces the keyboard visible again once the dialog has closed.
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
