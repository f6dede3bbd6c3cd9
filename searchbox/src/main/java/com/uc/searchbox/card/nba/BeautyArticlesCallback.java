/*
 * Handles the string result of an article request for a BeautyCard. It clears the adapter's
 * loading flag and parses the JSON into an ArticleSection. On success it caches the articles and
 * category, then appends the articles to the card. On error it only clears the loading flag and
 * redraws.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.model.ArticleSection;

class BeautyArticlesCallback extends JsonTaskCallback<String> {
    final BeautyCard beautyCard;

    BeautyArticlesCallback(BeautyCard beautyCard) {
        this.beautyCard = beautyCard;
    }

    @Override
    public void onSuccess(String json) {
        beautyCard.adapter.setLoading(false);
        ArticleSection model = CardDataParser.parseArticleModel(json);
        if (model != null) {
            CardManager.getInstance().updateCardContent(beautyCard.card, GsonProvider.getGson()
                    .toJson(model.getArticles()));

            // The section's index becomes the static category shared by every BeautyCard; it is
            // set only when parsing succeeded.
            BeautyCard.category = model.getIndex();
        }
        // Runs whether or not parsing succeeded; a null list is passed when it failed.
        beautyCard.appendArticles(model == null ? null : model.getArticles());
    }

    @Override
    public void onError(TaskError e) {
        beautyCard.adapter.setLoading(false);
        // Redraws after the loading flag is cleared, because no appended data follows on this
        // path.
        beautyCard.adapter.notifyDataSetChanged();
    }
}
