/*
 * Receives remote suggestion results for the fragment: success stores the list in the adapter, and
 * an error clears the suggestions.
 */
package com.uc.searchbox.sug;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.SearchSuggests;

import java.util.List;

class SuggestTaskCallback extends JsonTaskCallback<List<SearchSuggests>> {
    final SearchSuggestFragment fragment;

    SuggestTaskCallback(SearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<SearchSuggests> data) {
        fragment.suggestAdapter.setSuggests(data);

        // While an animation runs, the refresh is deferred through pendingRefresh and applied when
        // showSuggestList runs.
        if (!fragment.isAnimating()) {
            fragment.suggestAdapter.notifyDataSetChanged();
            fragment.mListView.setSelection(0);
        } else {
            fragment.pendingRefresh = true;
        }
    }

    @Override
    public void onError(TaskError error) {
        fragment.suggestAdapter.clearSuggests();
    }
}
