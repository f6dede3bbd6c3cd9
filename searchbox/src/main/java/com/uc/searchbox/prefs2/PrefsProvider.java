/*
 * Base for stores that supply their own SharedPreferences instance.
 */
package com.uc.searchbox.prefs2;

import android.content.SharedPreferences;

abstract class PrefsProvider{
    protected abstract SharedPreferences getPrefs();
}
