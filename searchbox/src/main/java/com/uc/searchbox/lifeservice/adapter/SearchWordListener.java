/*
 * Callback that receives the search word picked from the suggestion list.
 */
package com.uc.searchbox.lifeservice.adapter;

public interface SearchWordListener {
    void onSearchWordSelected(final String searchWord);
}
