/*
 * Receives the result of the search-entrance request started by SearchEntranceAdapter. A non-empty
 * list is stored as JSON in app preferences together with the save time, and the adapter reads
 * both on its next load.
 */
package com.uc.searchbox.adapters;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.SearchEntrances;
import com.uc.searchbox.prefs.AppPrefs;

import java.util.ArrayList;

class EntranceCallback extends JsonTaskCallback {

    final SearchEntranceAdapter adapter;

    EntranceCallback(SearchEntranceAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes the task delivers an ArrayList of SearchEntrances; any other type
        // throws ClassCastException here.
        saveEntrances((ArrayList<SearchEntrances>)o);
    }

    @Override
    public void onError(TaskError error) {

    }

    /**
     * Null or empty lists are dropped without touching the timestamp, so the stored time stays old
     * and the adapter's one-day age check still lets a new request go out.
     */
    public void saveEntrances(ArrayList<SearchEntrances> ens) {
        if(ens == null || ens.isEmpty()) return;
        AppPrefs.setSearchEntryTime(AppState.getAppContext(), System.currentTimeMillis());
        AppPrefs.setCacheSearchEntry(AppState.getAppContext(), GsonProvider.getGson().toJson(ens));
    }

}
