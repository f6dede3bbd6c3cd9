/*
 * Stores the id of the last successfully loaded card in private SharedPreferences, so
 * MolestCardRepository can send it with the next request. The single instance comes from
 * MolestCardPrefsHolder.
 */
package com.uc.searchbox.card.molest.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util2.AppState;

public class MolestCardPrefs {

    private SharedPreferences prefs;

    MolestCardPrefs() {
        prefs = AppState.getAppContext().getSharedPreferences("molest_card_prefs", Context.MODE_PRIVATE);
    }

    public static MolestCardPrefs getInstance() {
        return MolestCardPrefsHolder.instance;
    }

    public void setLastId(long id) {
        // apply updates the in-memory value at once and writes to disk asynchronously, so a
        // following getLastId already sees the new id.
        prefs.edit().putLong("last_id", id).apply();
    }

    public long getLastId() {
        // Returns -1 when no id has been stored yet.
        return prefs.getLong("last_id", -1);
    }

}
