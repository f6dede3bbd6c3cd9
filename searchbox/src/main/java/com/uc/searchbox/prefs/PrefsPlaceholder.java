/*
 * Declares a package-private class with no fields or methods.
 */
package com.uc.searchbox.prefs;

class PrefsPlaceholder {

}
