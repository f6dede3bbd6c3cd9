/*
 * Gson TypeToken subclass that captures the full generic type ApiResponse<BindLittlePhone>, which
 * a plain class literal cannot express, for BindLittlePhoneRequest.getResponseType.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.im.BindLittlePhone;
import com.uc.searchbox.engine.request.ApiResponse;

class BindLittlePhoneType extends TypeToken<ApiResponse<BindLittlePhone>> {
    final BindLittlePhoneRequest request;

    BindLittlePhoneType(BindLittlePhoneRequest request) {
        super();
        this.request = request;
    }
}
