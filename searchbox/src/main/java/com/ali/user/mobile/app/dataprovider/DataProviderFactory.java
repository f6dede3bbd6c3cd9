/*
 * Holds one process-wide DataProvider: an app may install its own with setDataProvider, and
 * otherwise the first getDataProvider call creates a default one.
 */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

public class DataProviderFactory {
    private static DataProvider dataProvider;

    public static void setDataProvider(DataProvider provider) {
        dataProvider = provider;
    }

    public static DataProvider getDataProvider() {
        if (dataProvider == null) {
            dataProvider = new DataProvider();
        }
        return dataProvider;
    }

    /**
     * Returns null until setContext has been called on the current provider.
     */
    public static Context getApplicationContext() {
        return getDataProvider().getContext();
    }
}
