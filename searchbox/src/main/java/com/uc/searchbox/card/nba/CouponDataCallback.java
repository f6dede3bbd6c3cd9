/*
 * Handles the reply to the coupon card's list request. On success it parses the tab config, caches
 * the parsed content under the card's Card record through CardManager, and hands it to the card
 * for display. A failed parse or a request error shows the card's error view.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.model.CardContent;

class CouponDataCallback extends JsonTaskCallback<String> {

    final DoubleElevenCard card;

    CouponDataCallback(DoubleElevenCard card) {
        this.card = card;
    }

    @Override
    public void onSuccess(String data) {
        // Does nothing when the card's activity is null, so neither the cache nor the views are
        // touched.
        if (card.activity != null) {
            CardContent content = CardDataParser.parseTabConfig(data);
            if (content != null) {
                // Caches the content re-serialized by Gson rather than the raw reply, so
                // loadData's offline path can parse it back with CardDataTypeToken.
                CardManager.getInstance().updateCardContent(card.couponCard,
                        GsonProvider.getGson().toJson(content));
                card.onDataLoaded(content);
            } else {
                card.showErrorView();
            }
        }
    }

    @Override
    public void onError(TaskError error) {
        card.showErrorView();
    }
}
