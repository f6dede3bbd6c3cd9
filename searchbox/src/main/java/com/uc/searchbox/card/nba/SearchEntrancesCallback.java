/*
 * Handles the result of a search-entrance request by storing the list in app preferences as JSON,
 * together with the time it was saved. Errors are ignored, so the previous cache and timestamp
 * stay as they were.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.SearchEntrances;
import com.uc.searchbox.prefs.AppPrefs;

import java.util.ArrayList;

class SearchEntrancesCallback extends JsonTaskCallback {
    final SearchEntranceCard owner;
    SearchEntrancesCallback(SearchEntranceCard searchEntranceCard) {
        owner = searchEntranceCard;
    }

    @Override
    public void onSuccess(Object object) {
        ArrayList<SearchEntrances> searchEntrances = (ArrayList<SearchEntrances>) object;
        saveEntrances(searchEntrances);
    }

    public void saveEntrances(ArrayList<SearchEntrances> searchEntrances) {
        // The timestamp is written first, then the JSON list itself.
        AppPrefs.setSearchEntryTime(AppState.getAppContext(), System.currentTimeMillis());
        AppPrefs.setCacheSearchEntry(AppState.getAppContext(), GsonProvider.getGson().toJson(searchEntrances));
    }

    @Override
    public void onError(TaskError taskError) {

    }
}
