package com.uc.searchbox.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the search box's button label in step with the typed text.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchBox searchBox;

    SearchTextWatcher(SearchBox searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchBox.updateSearchButton();
    }
}
