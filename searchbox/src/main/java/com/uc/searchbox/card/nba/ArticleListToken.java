/*
 * Gson type token describing ArrayList<Article> for typed deserialization; it stores the JokeCard
 * given at construction.
 */
package com.uc.searchbox.card.nba;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.Article;

import java.util.ArrayList;

class ArticleListToken extends TypeToken<ArrayList<Article>> {
	final JokeCard jokeCard;
	ArticleListToken(JokeCard jokeCard) {
		this.jokeCard = jokeCard;
	}
}
