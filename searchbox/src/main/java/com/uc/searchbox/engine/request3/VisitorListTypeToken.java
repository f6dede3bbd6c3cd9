/*
 * Gson type token that fixes the decoded reply of VisitorListTask as ApiResponse of PageListDto of
 * Visitor, with both generic levels kept.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.user.Visitor;
import com.uc.searchbox.engine.request.ApiResponse;

class VisitorListTypeToken extends TypeToken<ApiResponse<PageListDto<Visitor>>> {
    final VisitorListTask task;

    VisitorListTypeToken(VisitorListTask task) {
        super();
        this.task = task;
    }
}
