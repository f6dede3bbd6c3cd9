/*
 * Gives HotWordsTask a loose ApiResponse<Object> type for its first pass over the body, and holds
 * a reference to that task.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class HotWordsWrapperTypeToken extends TypeToken<ApiResponse<Object>> {
    final HotWordsTask task;

    HotWordsWrapperTypeToken(HotWordsTask hotWordsTask) {
        this.task = hotWordsTask;
    }
}
