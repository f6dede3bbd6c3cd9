/*
 * Gson type token for a JsonResponse carrying a String, returned as FeedInfoRequest's response
 * type.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;

class FeedInfoTypeToken extends TypeToken<JsonResponse<String>> {
    final FeedInfoRequest owner;

    FeedInfoTypeToken(FeedInfoRequest ownerArg) {
        super();
        this.owner = ownerArg;
    }
}
