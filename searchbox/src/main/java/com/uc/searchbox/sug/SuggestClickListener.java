/*
 * Notified on a suggestion click with the word to search and the shown text.
 */
package com.uc.searchbox.sug;

public interface SuggestClickListener {
    void onSuggestClick(String searchWord, String showWord);
}
