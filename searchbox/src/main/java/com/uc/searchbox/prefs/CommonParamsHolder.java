/*
 * Builds the single CommonParams when this class first initialises, which the JVM does lazily and
 * only once.
 */
package com.uc.searchbox.prefs;

class CommonParamsHolder {
    public static final CommonParams INSTANCE = new CommonParams();
}
