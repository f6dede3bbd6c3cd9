/*
 * Builds one card message from an operation card or a temporary card, stores it, and asks the
 * cache to schedule an upload. It runs on the async handler posted by
 * CardMessageCache.recordOperation. An IOperationCard gives its own id, name, type and op type,
 * while an ITempCard gives only its id and gets a fixed name and type 1.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.db.model.CardMessage;
import com.uc.searchbox.engine.dto.card.IOperationCard;
import com.uc.searchbox.engine.dto.card.ITempCard;

class CardOperationTask implements Runnable {

    final CardMessageCache cache;
    final Object card;
    final int actionType;

    CardOperationTask(CardMessageCache cache, Object card, int actionType) {
        this.cache = cache;
        this.card = card;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        // A null card produces nothing, not even an upload check.
        if (this.card == null) {
            return;
        }

        CardMessage message = new CardMessage();
        message.setActionType(this.actionType);
        if ((this.card instanceof IOperationCard)) {
            IOperationCard operationCard = ((IOperationCard) this.card);
            // The numeric id is stored as text: 42 becomes "42".
            message.setCardId(new StringBuilder().append(operationCard.id).append("").toString());
            message.setCardName(operationCard.card_name);
            message.setCardType(operationCard.type);
            message.setOpType(operationCard.op_type);
            message.setCount(1);
            message.setCreateTime(System.currentTimeMillis() + "");
        }
        else if ((this.card instanceof ITempCard)) {
            ITempCard tempCard = ((ITempCard) this.card);
            message.setCardId(tempCard.id);
            message.setCardName("molest");
            message.setCardType(1);
            message.setCount(1);
            message.setCreateTime(System.currentTimeMillis() + "");
        }

        if (message.getCount().intValue() > 0) {
            this.cache.saveMessage(message);
            this.cache.scheduleUpload();
        }
    }
}
