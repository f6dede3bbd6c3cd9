/*
 * Gson type token that fixes the decoded reply of CollectorListTask as ApiResponse of PageListDto
 * of Collector, with both generic levels kept.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.user.Collector;
import com.uc.searchbox.engine.request.ApiResponse;

class CollectorListTypeToken extends TypeToken<ApiResponse<PageListDto<Collector>>> {
    final CollectorListTask task;

    CollectorListTypeToken(CollectorListTask task) {
        super();
        this.task = task;
    }
}
