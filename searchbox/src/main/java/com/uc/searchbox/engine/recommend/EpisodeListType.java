/*
 * TypeToken for the unwrapped Collection<Episode>; EpisodeListTask.parseResponse uses it directly
 * rather than through getResponseType.
 */
package com.uc.searchbox.engine.recommend;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.card.Episode;

import java.util.Collection;

class EpisodeListType extends TypeToken<Collection<Episode>> {
  final EpisodeListTask   owner;
  EpisodeListType(EpisodeListTask owner) {
    this.owner = owner;
  }
}
