/*
 * Gson TypeToken subclass that keeps ApiResponse<Subscriber> at runtime, so AddSubscriptionTask
 * can give the decoder its full generic type.
 */
package com.uc.searchbox.engine.recommend;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;

class AddSubscriptionType extends TypeToken<ApiResponse<Subscriber>> {
  final AddSubscriptionTask owner;
  AddSubscriptionType(AddSubscriptionTask owner) { this.owner = owner;}
}
