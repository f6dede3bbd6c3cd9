/*
 * Holds the single ImPreferences, created when this class loads, which ImPreferences.getInstance
 * returns.
 */
package com.uc.searchbox.lifeservice.im.util;

class PreferencesHolder {
    public static ImPreferences instance = new ImPreferences();
}
