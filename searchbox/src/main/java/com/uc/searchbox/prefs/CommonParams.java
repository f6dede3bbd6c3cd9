/*
 * Holds a few user flags and an expiry string in the private preferences file
 * "common_params_perference", reached through the one shared instance that getInstance returns.
 * The file handle is opened once in the constructor and kept in a final field. Writes go through
 * Editor.apply(), which updates memory at once and writes the file in the background.
 */
package com.uc.searchbox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util2.AppState;

public class CommonParams {
    private final SharedPreferences prefs;

    private static final String USER_CREATE_MOLEST_CARD_AT_FIRST         = "user_create_molest_card_at_first";
    private static final String USER_CREATE_MOLEST_CARD_AT_SECOND        = "user_create_molest_card_at_second";
    private static final String USER_IS_SUBSCRIBED                       = "user_is_subscribed";
    private static final String REMOVED_OPERATION_CARD_IDS_EXPIRE_TIME   = "removed_operation_card_ids_expire_time";

    /**
     * Package-private so that outside code goes through getInstance. It runs once, when
     * CommonParamsHolder is first initialised, and calls AppState.getAppContext() at that moment.
     */
    CommonParams() {
        prefs = AppState.getAppContext().getSharedPreferences("common_params_perference", Context.MODE_PRIVATE);
    }

    public static CommonParams getInstance() {
        return CommonParamsHolder.INSTANCE;
    }

    public boolean isCreateMolestCardAtFirst() {
        // Both card flags default to true, so they read as set until false is written.
        return prefs.getBoolean(USER_CREATE_MOLEST_CARD_AT_FIRST, true);
    }

    public void setCreateMolestCardAtFirst(boolean flag) {
        prefs.edit().putBoolean(USER_CREATE_MOLEST_CARD_AT_FIRST, flag).apply();
    }

    public boolean isCreateMolestCardAtSecond() {
        return prefs.getBoolean(USER_CREATE_MOLEST_CARD_AT_SECOND, true);
    }

    public void setCreateMolestCardAtSecond(boolean flag) {
        prefs.edit().putBoolean(USER_CREATE_MOLEST_CARD_AT_SECOND, flag).apply();
    }

    public boolean isSubscribed() {
        return prefs.getBoolean(USER_IS_SUBSCRIBED, false);
    }

    public void setSubscribed(boolean subscribed) {
        prefs.edit().putBoolean(USER_IS_SUBSCRIBED, subscribed).apply();
    }

    public void setRemovedOperationCardIdsExpireTime(Context context, String time) {
        prefs.edit().putString(REMOVED_OPERATION_CARD_IDS_EXPIRE_TIME, time).apply();
    }

    public String getRemovedOperationCardIdsExpireTime(Context context) {
        // The expiry is kept as a String that callers must parse; an unset value returns "".
        return prefs.getString(REMOVED_OPERATION_CARD_IDS_EXPIRE_TIME, "");
    }
}
