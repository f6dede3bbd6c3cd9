/*
 * Gson type token for the ApiResponse envelope holding SubscribeCards, keeping the CardManager
 * that created it.
 */
package com.uc.searchbox.card;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.card.SubscribeCards;

class SubscribeCardsTypeToken extends TypeToken<ApiResponse<SubscribeCards>> {
    final CardManager owner;
    
    SubscribeCardsTypeToken(CardManager card) {
        owner = card;
    }
}
