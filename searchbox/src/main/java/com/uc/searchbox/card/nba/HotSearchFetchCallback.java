/*
 * Handles the reply to one HotSearchCard's request. Both paths first clear the card's loading
 * flag, then render only while the card still has an activity. Success renders the fresh list, and
 * error falls back to whatever content is cached for the card.
 */
package com.uc.searchbox.card.nba;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.model.HotList;
import com.uc.searchbox.prefs.AppPrefs;

class HotSearchFetchCallback extends JsonTaskCallback<String> {
    final HotSearchCard card;
    final Context context;

    HotSearchFetchCallback(final HotSearchCard card, final Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        this.card.setLoading(false);
        // The load time is recorded on every success, even an empty one, so loadData skips the
        // network until the interval passes unless the adapter is empty.
        AppPrefs.setSearchHotConfigTime(this.context, System.currentTimeMillis());
        if(this.card.activity != null) {
            HotList hotList = CardDataParser.parseHotSearches(result);
            // Only a non-empty parsed list overwrites the cache, so an empty reply keeps the older
            // content. renderData still runs and may show the error state.
            if(hotList != null && !hotList.isEmpty()) {
                CardManager.getInstance().updateCardContent(this.card.card, result);
            }

            this.card.renderData(hotList);
        }

    }

    @Override
    public void onError(TaskError error) {
        this.card.setLoading(false);
        if(this.card.activity != null) {
            // fall back to the cached content
            String content = CardManager.getInstance().getCardContent(this.card.card);
            if(TextUtils.isEmpty(content)) {
                this.card.renderData((HotList)null);
            } else {
                try {
                    this.card.renderData(CardDataParser.parseHotSearches(content));
                } catch (Exception e) {
                    // A parse failure is treated as no data: renderData then shows the error state
                    // only if nothing is on screen.
                    HotList noData = null;
                    this.card.renderData(noData);
                }
            }
        }

    }
}
