/*
 * Reacts to each edit of the search field: a blank query reloads the default suggestions and
 * scrolls the list to the top, and any other query starts a remote suggestion request whose result
 * goes to the fragment's SuggestTaskCallback.
 */
package com.uc.searchbox.sug;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.engine.qa.SearchSuggestRequest;

class SearchTextWatcher implements TextWatcher {
    final SearchSuggestFragment fragment;

    SearchTextWatcher(SearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is trimmed, so input made only of whitespace is treated as empty.
        final String query = s.toString().trim();
        // cancel pending task
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);

        if (query.length() == 0) {
            fragment.suggestAdapter.loadSuggests(fragment.shouldShowClear());
            // The scroll runs 50 ms later, and any earlier post is removed first so that only one
            // is queued.
            if (fragment.canScrollUp()) {
                fragment.mListView.removeCallbacks(fragment.scrollToTopRunnable);
                fragment.mListView.postDelayed(fragment.scrollToTopRunnable, 50L);
            }
        } else {
            // search query upto 100 characters
            String text = query.length() > 100
                    ? query.substring(0, 100)
                    : query;
            // The request is delivered with this watcher as its owner, which is what
            // cancelOwnerTasks cancels on the next edit.
            new SearchSuggestRequest(fragment.getActivity(),
                    text, fragment.suggestTaskCallback).deliverResult(this);
        }
    }
}
