/*
 * Captures the generic type ArrayList<Article> for Gson, so a JSON array can be read back as a
 * typed list of articles; the constructor keeps the owning BeautyCard.
 */
package com.uc.searchbox.card.nba;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.Article;

import java.util.ArrayList;

class ArticleListTypeToken extends TypeToken<ArrayList<Article>> {
    final BeautyCard beautyCard;

    ArticleListTypeToken(BeautyCard beautyCard) {
        this.beautyCard = beautyCard;
    }
}
