/*
 * Gson type token that fixes the decoded reply of CollectorsAndVisitorsTask as ApiResponse of
 * CollectorsAndVistors, generic argument included.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.user.CollectorsAndVistors;
import com.uc.searchbox.engine.request.ApiResponse;

class CollectorsAndVisitorsTypeToken extends TypeToken<ApiResponse<CollectorsAndVistors>> {
    final CollectorsAndVisitorsTask task;

    CollectorsAndVisitorsTypeToken(CollectorsAndVisitorsTask task) {
        super();
        this.task = task;
    }
}
