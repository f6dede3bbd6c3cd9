/*
 * Gson type token for ApiResponse<SubscribeCards>, used by CardListRequest to decode its all-mode
 * reply; it holds its owning request.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.card.SubscribeCards;

class CardListTypeToken extends TypeToken<ApiResponse<SubscribeCards>> {
    final CardListRequest owner;

    CardListTypeToken(CardListRequest ownerArg) {
        super();
        this.owner = ownerArg;
    }
}
