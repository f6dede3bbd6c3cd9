/*
 * Keeps ApiResponse<Subscriber> at runtime through Gson's TypeToken, so CheckSubscriptionTask can
 * report its complete generic response type to the decoder.
 */
package com.uc.searchbox.engine.recommend;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;

class CheckSubscriptionType extends TypeToken<ApiResponse<Subscriber>> {
  final CheckSubscriptionTask owner;
  CheckSubscriptionType(CheckSubscriptionTask owner) {
    this.owner = owner;
  }
}
