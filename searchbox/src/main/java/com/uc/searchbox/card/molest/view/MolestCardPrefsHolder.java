/*
 * Holds the one MolestCardPrefs, created when this class is first initialized.
 */
package com.uc.searchbox.card.molest.view;

class MolestCardPrefsHolder {

    public static MolestCardPrefs instance = new MolestCardPrefs();

}
