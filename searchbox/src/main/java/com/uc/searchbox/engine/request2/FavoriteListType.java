/*
 * Gson TypeToken subclass that captures the nested generic type ApiResponse<PageListDto<Service>>
 * so FavoriteListRequest can supply it to the response parser.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiResponse;

class FavoriteListType extends TypeToken<ApiResponse<PageListDto<Service>>> {
    final FavoriteListRequest request;

    FavoriteListType(FavoriteListRequest request) {
        super();
        this.request = request;
    }
}
