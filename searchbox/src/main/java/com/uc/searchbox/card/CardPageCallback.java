/*
 * Handles the card sort-page response. A result with at least one entry is passed to the owner
 * through sendSortData. An empty or missing result counts as success with nothing to sort, and a
 * failure reports false through sendSortResult.
 */
package com.uc.searchbox.card;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.dto.CardPageListDto;

class CardPageCallback extends JsonTaskCallback {
    final CardManager owner;
    
    CardPageCallback(CardManager card) {
        owner = card;
    }
    
    @Override
    public void onSuccess(Object data) {
        // The cast isn't checked: the element type rests on the token the request was parsed with.
        CardPageListDto<CardSort> sortList = (CardPageListDto<CardSort>) data;
        onPageLoaded(sortList);
    }

    public void onPageLoaded(CardPageListDto<CardSort> sortList) {
        // Null, a null data list and an empty list all go to sendSortResult(true).
        if (sortList != null && sortList.data != null && sortList.data.size() > 0) {
            owner.sendSortData(true, true, sortList.data);
        } else {
            owner.sendSortResult(true);
        }
    }

    @Override
    public void onError(TaskError error) {
        owner.sendSortResult(false);
    }
    
}
