/*
 * Subclasses Gson's TypeToken to keep the generic type ApiResponse<Subscriber> available at
 * runtime for RemoveCardSubscriptionTask's decoder.
 */
package com.uc.searchbox.engine.recommend;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;

class RemoveCardSubscriptionType extends TypeToken<ApiResponse<Subscriber>> {
  final RemoveCardSubscriptionTask owner;
  RemoveCardSubscriptionType(RemoveCardSubscriptionTask owner) {
    this.owner = owner;
  }
}
