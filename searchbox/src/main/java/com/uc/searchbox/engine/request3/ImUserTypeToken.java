/*
 * Gson type token that fixes the decoded reply of ImUserTask as ApiResponse of IMAccount.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.IMAccount;
import com.uc.searchbox.engine.request.ApiResponse;

class ImUserTypeToken extends TypeToken<ApiResponse<IMAccount>> {
    final ImUserTask task;

    ImUserTypeToken(ImUserTask task) {
        super();
        this.task = task;
    }
}
