/*
 * Passes the loaded subscription cards to the owner through sendSubscribeResult. On success it
 * sends true with the data; on error it sends false with null.
 */
package com.uc.searchbox.card;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.card.SubscribeCards;

class SubscribeCardsCallback extends JsonTaskCallback {
    final CardManager owner;
    
    SubscribeCardsCallback(CardManager card) {
        owner = card;
    }
    
    @Override
    public void onSuccess(Object data) {
        SubscribeCards listData = (SubscribeCards) data;
        onCardsLoaded(listData);
    }

    public void onCardsLoaded(SubscribeCards listData) {
        // The data is forwarded as received, even if null, so sendSubscribeResult must handle a
        // null list.
        owner.sendSubscribeResult(true, listData);
    }

    @Override
    public void onError(TaskError error) {
        owner.sendSubscribeResult(false, null);
    }
}
