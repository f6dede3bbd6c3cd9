/*
 * Gson type token for JsonResponse<ArrayList<SearchEntrances>>, reported by SearchEntrancesRequest
 * as its reply type; owner keeps that request.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;
import com.uc.searchbox.engine.dto.SearchEntrances;

import java.util.ArrayList;

class SearchEntrancesTypeToken extends TypeToken<JsonResponse<ArrayList<SearchEntrances>>> {
    final SearchEntrancesRequest owner;

    SearchEntrancesTypeToken(SearchEntrancesRequest ownerArg) {
        this.owner = ownerArg;
    }
}
