/*
 * When its button is clicked, passes a history entry's search word to the SearchSuggestAdapter's
 * listener. Nothing happens while that listener is null.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;

import com.uc.searchbox.engine.dto.service.SearchService;

class HistoryClickListener implements View.OnClickListener {
    final SearchService service;
    final SearchSuggestAdapter outer;
    HistoryClickListener(SearchSuggestAdapter outer, SearchService service) {
        this.outer = outer;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if(null != outer.listener) {
            outer.listener.onSearchWordSelected(service.searchWord);
        }
    }
}
