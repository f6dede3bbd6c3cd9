/*
 * Gson type token for ApiResponse<SubscribeCards>, held with its owning SubscribeCardRequest;
 * CardListTypeToken describes the same type.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.card.SubscribeCards;

class SubscribeCardTypeToken extends TypeToken<ApiResponse<SubscribeCards>> {
    final SubscribeCardRequest owner;

    SubscribeCardTypeToken(SubscribeCardRequest ownerArg) {
        super();
        this.owner = ownerArg;
    }
}
