/*
 * Keeps ApiResponse<Subscriber> at runtime through Gson's TypeToken, so RemoveSubscriptionTask can
 * pass its complete generic response type to the decoder.
 */
package com.uc.searchbox.engine.recommend;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;

class RemoveSubscriptionType extends TypeToken<ApiResponse<Subscriber>> {
  final RemoveSubscriptionTask owner;
  RemoveSubscriptionType(RemoveSubscriptionTask owner) {
    this.owner = owner;
  }
}
