/*
 * Gson TypeToken subclass that captures the generic type List<HotService> for deserializing a JSON
 * list; the fragment is only stored.
 */
package com.uc.searchbox.lifeservice.search;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.HotService;

import java.util.List;

class HotServiceListType extends TypeToken<List<HotService>> {
    final SearchFragment fragment;

    HotServiceListType(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }
}
