/*
 * Gson type token that fixes the decoded reply of VersionCheckTask as ApiResponse of
 * DataVersionInfo.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.DataVersionInfo;
import com.uc.searchbox.engine.request.ApiResponse;

class VersionCheckTypeToken extends TypeToken<ApiResponse<DataVersionInfo>> {
    final VersionCheckTask task;

    VersionCheckTypeToken(VersionCheckTask task) {
        super();
        this.task = task;
    }
}
