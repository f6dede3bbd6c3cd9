package com.uc.searchbox.engine.request;

import com.google.gson.reflect.TypeToken;

/**
 * Keeps the task only as a field. The type is fixed to ApiResponse<Object>.
 */
class ResponseTypeToken extends TypeToken<ApiResponse<Object>> {

    /**
     * to access the enclosing api task outer class
     */
    final ApiTask owner;

    ResponseTypeToken(ApiTask owner) {
        super();
        this.owner = owner;
    }
}
