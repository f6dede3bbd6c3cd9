/*
 * Subclassing TypeToken captures the generic type ArrayList<SearchEngineExtractJS>, so Gson can
 * build typed list elements from JSON.
 */
package com.uc.searchbox.skin;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.SearchEngineExtractJS;

import java.util.ArrayList;

class ExtractListTypeToken extends TypeToken<ArrayList<SearchEngineExtractJS>> {

    final SearchEngineExtractManager manager;

    ExtractListTypeToken(SearchEngineExtractManager manager) {
        this.manager = manager;
    }
}
