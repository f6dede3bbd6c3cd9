/*
 * Fetches the search configuration from config/search. It stores the returned list of
 * search-engine extraction entries in CorePrefs as Gson JSON, along with the time it was saved.
 */
package com.uc.searchbox.engine.qa;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.BaseTask;
import com.uc.searchbox.engine.dto.SearchEngineExtractJS;
import com.uc.searchbox.prefs.CorePrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchConfigRequest extends BaseTask {

    public SearchConfigRequest(final JsonTaskCallback callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object priority) {
        this.sendGet(priority, null, null);
    }

    @Override
    protected String getPath() {
        return "config/search";
    }

    protected void saveSearchEngines(ArrayList<SearchEngineExtractJS> engines) {
        // A null list writes nothing, so both the stored JSON and its timestamp stay as they were.
        if (engines != null) {
            CorePrefs.setSeExtractJs(AppState.getAppContext(), GsonProvider.getGson().toJson(engines));
            CorePrefs.setSeExtractJsTime(AppState.getAppContext(), System.currentTimeMillis());
        }
    }

    @Override
    protected void cacheData(Object result) {
        // The cast relies on the result being the ArrayList described by getResponseType.
        this.saveSearchEngines((ArrayList<SearchEngineExtractJS>) result);
    }

    @Override
    protected Type getResponseType() {
        return new SearchConfigTypeToken(this).getType();
    }

}
