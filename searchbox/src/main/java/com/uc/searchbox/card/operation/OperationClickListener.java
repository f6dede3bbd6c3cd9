/*
 * Click listener for an operation card's clickable area. It passes the click to the holder's
 * handleClick, which opens the URL and logs the event, and then records the operation in the card
 * message cache with code 201.
 */
package com.uc.searchbox.card.operation;

import android.view.View;

import com.uc.searchbox.db.cache.CardMessageCache;
import com.uc.searchbox.engine.dto.card.IOperationCard;

class OperationClickListener implements View.OnClickListener {

        final OperationCardHolder holder;
        final IOperationCard card;

        OperationClickListener(OperationCardHolder holder, IOperationCard card) {
            this.holder = holder;
            this.card = card;
        }

        @Override
        public void onClick(View v) {
            holder.handleClick(card, v.getContext());
            CardMessageCache.getInstance().recordOperation(card, 201);
        }

    }
