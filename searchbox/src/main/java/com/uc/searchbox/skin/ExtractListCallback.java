/*
 * Receives the search config result and installs it as the manager's extractList, replacing what
 * was loaded from prefs. Errors leave the current list untouched.
 */
package com.uc.searchbox.skin;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.SearchEngineExtractJS;

import java.util.ArrayList;

class ExtractListCallback extends JsonTaskCallback {

    final SearchEngineExtractManager manager;

    ExtractListCallback(SearchEngineExtractManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw cast assumes the request produced an ArrayList of SearchEngineExtractJS.
        setExtractList((ArrayList) o);
    }

    @Override
    public void onError(TaskError error) {
    }

    public void setExtractList(ArrayList<SearchEngineExtractJS> list) {
        this.manager.extractList = list;
    }
}
