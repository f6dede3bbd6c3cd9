/*
 * Gson type token for JsonResponse<ArrayList<SearchEngineExtractJS>>, the reply type
 * SearchConfigRequest reports; owner keeps the creating request.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;
import com.uc.searchbox.engine.dto.SearchEngineExtractJS;

import java.util.ArrayList;

class SearchConfigTypeToken extends TypeToken<JsonResponse<ArrayList<SearchEngineExtractJS>>> {
    final SearchConfigRequest owner;

    SearchConfigTypeToken(SearchConfigRequest ownerArg) {
        this.owner = ownerArg;
    }
}
