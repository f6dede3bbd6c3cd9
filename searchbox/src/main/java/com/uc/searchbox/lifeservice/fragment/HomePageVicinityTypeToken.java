/*
 * Gson TypeToken that captures the HomePageVicinity type for parsing; this class does not use the
 * vicinity fragment it stores.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.vicinity.HomePageVicinity;

class HomePageVicinityTypeToken extends TypeToken<HomePageVicinity> {
    final VicinityFragment fragment;

    HomePageVicinityTypeToken(VicinityFragment vicinityFragment) {
        this.fragment = vicinityFragment;
    }
}
