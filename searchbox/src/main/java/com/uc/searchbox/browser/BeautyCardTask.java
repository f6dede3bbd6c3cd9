/*
 * Loads the next batch of beauty-card articles for a BeautyCardActivity and reads and writes that
 * activity's fields directly. On success it parses an ArticleSection, stores the new articles as
 * the card's content, appends them and their flattened pictures to the activity, and clears the
 * activity's failure flag. If the result is empty or cannot be parsed, it sets the flag instead.
 * Errors also set the flag unless one is already shown away from the last page. Every path that
 * changes the flag then calls refreshAdapter.
 */
package com.uc.searchbox.browser;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.model.ArticleSection;
import com.uc.searchbox.card.nba.BeautyCard;
import com.uc.searchbox.engine.dto.Article;
import com.uc.searchbox.engine.dto.Picture;

import java.util.ArrayList;
import java.util.List;

class BeautyCardTask extends JsonTaskCallback<String> {
    final BeautyCardActivity activity;

    BeautyCardTask(BeautyCardActivity beautyCardActivity) {
        activity = beautyCardActivity;
    }

    @Override
    public void onSuccess(String result) {
        ArticleSection articleSection = CardDataParser.parseArticleModel(result);
        List<Article> articles = null;
        if (articleSection != null) {
            // Only this response's articles are serialized with Gson and stored under
            // activity.cardType, not the list the activity has built up.
            CardManager.getInstance().updateCardContentByType(activity.cardType, GsonProvider.getGson().toJson(articleSection.getArticles()));
            BeautyCard.setCategory(articleSection.getIndex());
            articles = articleSection.getArticles();
        }
        if (!ListUtils.isEmpty(articles)) {
            // This runs before addAll, so the article marked is the last one already loaded;
            // activity.articles must hold at least one item here.
            activity.markLastPictureInAlbum(activity.articles.get(activity.articles.size() - 1));
            activity.articles.addAll(articles);
            ArrayList<Picture> pictures = activity.flattenPictures(articles);
            activity.appendPictures(pictures);
            activity.updateTitleBar(activity.currentIndex);
            activity.loadFailed = false;
            activity.refreshAdapter();
        } else {
            activity.loadFailed = true;
            activity.refreshAdapter();
        }
    }

    @Override
    public void onError(TaskError e) {
        // A repeated error is dropped while a failure is already flagged and the current page is
        // not the adapter's last position; otherwise the flag is set and the adapter refreshed.
        if (activity.loadFailed && activity.currentIndex != activity.adapter.getLastPosition()) {
            return;
        }
        activity.loadFailed = true;
        activity.refreshAdapter();
    }
}
