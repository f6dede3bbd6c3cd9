/*
 * Eager singleton whose getUpgradePrefs exposes the package-private UpgradePrefStore instance to
 * other packages.
 */
package com.uc.searchbox.prefs2;

public class UpgradeStore {
    protected static final UpgradeStore INSTANCE = new UpgradeStore();

    private UpgradeStore() {
    }

    public static UpgradeStore getInstance() {
        return INSTANCE;
    }


    public UpgradePrefStore getUpgradePrefs() {
        return UpgradePrefStore.getInstance();
    }

}
