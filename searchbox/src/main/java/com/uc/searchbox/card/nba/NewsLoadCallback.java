/*
 * Receives the news list response for NewsCardController. A result that parses is counted, saved
 * as the card's content and bound, while an unparsable result or an error goes to onLoadFailed.
 * Both paths are skipped once the owner's activity is null. onFinish clears the owner's loading
 * flag so the next loadData can fetch again.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.model.CardGroup;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class NewsLoadCallback extends JsonTaskCallback<String> {
    final NewsCardController owner;
    NewsLoadCallback(NewsCardController ownerApp){
        this.owner = ownerApp;
    }
    @Override
    public void onSuccess(String result) {
        if (owner.activity != null) {
            CardGroup model = CardDataParser.parseNewsCard(result);
            if (model != null) {
                owner.loadCount ++;
                CardManager.getInstance().updateCardContent(owner.card, result);
                owner.bindNewsModel(model);
            } else {
                owner.onLoadFailed();
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        owner.isLoading = false;
    }

    @Override
    public void onError(TaskError error) {
        if (owner.activity != null) {
            owner.onLoadFailed();
        }
    }
}
