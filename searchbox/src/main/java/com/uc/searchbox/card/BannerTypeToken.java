/*
 * Gson type token for Banner that holds a reference to the CardManager that created it.
 */
package com.uc.searchbox.card;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.Banner;

class BannerTypeToken extends TypeToken<Banner> {
    final CardManager owner;
    
    BannerTypeToken(CardManager card) {
        owner = card;
    }
}
