/*
 * Gson TypeToken subclass that captures ApiResponse<PageListDto<Service>> as a runtime Type for
 * ServiceListRequest, keeping the nested type arguments intact.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiResponse;

class ServiceListType extends TypeToken<ApiResponse<PageListDto<Service>>> {
    final ServiceListRequest request;

    ServiceListType(ServiceListRequest request) {
        super();
        this.request = request;
    }
}
