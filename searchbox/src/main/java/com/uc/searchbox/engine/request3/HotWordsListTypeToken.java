/*
 * Captures ApiResponse<List<HotService>>, the typed result HotWordsTask reports through
 * getResponseType, and keeps a reference to that task.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.HotService;
import com.uc.searchbox.engine.request.ApiResponse;

import java.util.List;

class HotWordsListTypeToken extends TypeToken<ApiResponse<List<HotService>>> {
    final HotWordsTask task;

    HotWordsListTypeToken(HotWordsTask hotWordsTask) {
        this.task = hotWordsTask;
    }
}
