/*
 * Network callback for loading jokes, and both of its paths clear the card's loading flag. On
 * success it parses an article group, caches the articles as JSON through CardManager, saves the
 * returned index as the card's page and shows the articles.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.model.ArticleList;

class JokeLoadCallback extends JsonTaskCallback<String>{
	final JokeCard jokeCard;
	JokeLoadCallback(JokeCard jokeCard) {
		this.jokeCard = jokeCard;
	}

	@Override
	public void onSuccess(String json) {
		jokeCard.setLoading(false);
		ArticleList articleList = CardDataParser.parseArticleGroup(json);
		// An unparseable response leaves the page number and the displayed articles unchanged.
		if (articleList != null) {
			CardManager.getInstance().updateCardContent(jokeCard.card,
				GsonProvider.getGson().toJson(articleList.getArticles()));
			jokeCard.page = articleList.getIndex();
			jokeCard.showArticles(articleList.getArticles());
		}
	}
	
	@Override
	public void onError(TaskError error) {
		jokeCard.setLoading(false);
		// The error view appears only when no articles are already held, so a failed refresh keeps
		// the old jokes on screen.
		if (jokeCard.articles == null || jokeCard.articles.isEmpty()) {
			jokeCard.showError();
		}
	}

}
