/*
 * Gson type token for ArrayList<SearchEntrances>, so the element type survives erasure during
 * parsing.
 */
package com.uc.searchbox.card.nba;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.SearchEntrances;

import java.util.ArrayList;

class SearchEntrancesType extends TypeToken<ArrayList<SearchEntrances>> {
    final SearchEntranceCard owner;
    SearchEntrancesType(SearchEntranceCard searchEntranceCard) {
        owner = searchEntranceCard;
    }
}
