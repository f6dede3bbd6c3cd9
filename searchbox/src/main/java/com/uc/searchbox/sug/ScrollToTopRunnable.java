/*
 * Posted task that smoothly scrolls the fragment's suggestion list back to its first row.
 */
package com.uc.searchbox.sug;

class ScrollToTopRunnable implements Runnable {
    final SearchSuggestFragment fragment;

    ScrollToTopRunnable(SearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mListView.smoothScrollToPosition(0);
    }
}
