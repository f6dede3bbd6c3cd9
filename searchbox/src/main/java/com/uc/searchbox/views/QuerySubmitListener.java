package com.uc.searchbox.views;

/**
 * Callback receiving a submitted query and whether it came from a suggestion.
 */
public interface QuerySubmitListener {
	public void onQuerySubmit(String query, boolean fromSuggest);
}
