/*
 * Gson type token that captures ArrayList of SearchEntrances, so SearchEntranceAdapter can parse
 * cached JSON into a typed list.
 */
package com.uc.searchbox.adapters;

import com.uc.searchbox.engine.dto.SearchEntrances;

import java.util.ArrayList;

class EntranceTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SearchEntrances>> {

    final SearchEntranceAdapter adapter;

    EntranceTypeToken(SearchEntranceAdapter adapter){
        this.adapter = adapter;
    }
}
