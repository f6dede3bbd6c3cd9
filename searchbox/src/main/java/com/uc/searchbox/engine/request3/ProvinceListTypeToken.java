/*
 * Gson type token that fixes the ProvinceListTask reply type as ApiResponse of ProvinceList.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.lbs.ProvinceList;
import com.uc.searchbox.engine.request.ApiResponse;

class ProvinceListTypeToken extends TypeToken<ApiResponse<ProvinceList>> {
    final ProvinceListTask task;

    ProvinceListTypeToken(ProvinceListTask task) {
        super();
        this.task = task;
    }
}
