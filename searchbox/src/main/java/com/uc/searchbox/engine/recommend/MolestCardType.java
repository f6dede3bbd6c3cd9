/*
 * Keeps ApiResponse<MolestCard> at runtime through Gson's TypeToken, so MolestCardTask can supply
 * its full response type.
 */
package com.uc.searchbox.engine.recommend;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.card.MolestCard;

class MolestCardType extends TypeToken<ApiResponse<MolestCard>> {
  final MolestCardTask owner;
  MolestCardType(MolestCardTask owner) {this.owner = owner;}
}
