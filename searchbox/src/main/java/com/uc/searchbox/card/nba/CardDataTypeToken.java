/*
 * Supplies the generic Type of CardContent so Gson can parse cached card JSON back into content.
 */
package com.uc.searchbox.card.nba;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.card.model.CardContent;

class CardDataTypeToken extends TypeToken<CardContent> {

    final DoubleElevenCard card;

    CardDataTypeToken(DoubleElevenCard card) {
        this.card = card;
    }

}
