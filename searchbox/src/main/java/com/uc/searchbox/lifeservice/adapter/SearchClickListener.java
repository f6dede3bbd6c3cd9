/*
 * When its button is clicked, passes a search entry's word to the SearchSuggestAdapter's listener.
 * The click is ignored while that listener is null.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;

import com.uc.searchbox.engine.dto.service.SearchService;

class SearchClickListener implements View.OnClickListener {
    final SearchService service;
    final SearchSuggestAdapter outer;
    SearchClickListener(SearchSuggestAdapter outer, SearchService service) {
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
