/*
 * Gson TypeToken subclass that keeps ApiResponse<MolestCard> at runtime for OperationCardTask's
 * response decoding.
 */
package com.uc.searchbox.engine.recommend;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.card.MolestCard;

class OperationCardType extends TypeToken<ApiResponse<MolestCard>> {
  final OperationCardTask owner;
  OperationCardType(OperationCardTask owner) {this.owner = owner;}
}
