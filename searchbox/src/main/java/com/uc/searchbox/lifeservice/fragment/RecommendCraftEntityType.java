/*
 * A Gson type token for RecommendCraftEntity that also holds a reference to its fragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.vicinity.RecommendCraftEntity;

class RecommendCraftEntityType extends TypeToken<RecommendCraftEntity> {
	final RecommendCraftFragment fragment;

	RecommendCraftEntityType(RecommendCraftFragment fragment) {
		this.fragment = fragment;
	}
}
