/*
 * Gson type token for JsonResponse<List<SearchSuggests>>, returned by SearchSuggestRequest as its
 * response type, though that request parses replies by hand.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;
import com.uc.searchbox.engine.dto.SearchSuggests;

import java.util.List;

class SearchSuggestTypeToken extends TypeToken<JsonResponse<List<SearchSuggests>>> {
    final SearchSuggestRequest owner;

    SearchSuggestTypeToken(SearchSuggestRequest ownerArg) {
        super();
        this.owner = ownerArg;
    }
}
