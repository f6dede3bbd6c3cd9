/*
 * Passes one string value back; SearchSuggestFragment puts it in its search box.
 */
package com.uc.searchbox.skin;

public interface ValueCallback {

    void onValue(String value);
}
