/*
 * Turns one card action into a stored card message on the async handler, then asks the message
 * cache whether to upload. The action type decides which fields are set; the card id comes from
 * the caller, while name, type, count and timestamp are fixed here.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.db.model.CardMessage;

class CardActionTask implements Runnable {

    final CardMessageCache cache;
    final int actionType;
    final int actionParam;
    final String id;

    CardActionTask(CardMessageCache cache, int actionType, int actionParam, String id) {
        this.cache = cache;
        this.actionType = actionType;
        this.actionParam = actionParam;
        this.id = id;
    }

    @Override
    public void run() {
        CardMessage message = new CardMessage();
        // Only 202 also records the parameter, as decimal text: 7 becomes "7". A value other than
        // 101, 201 or 202 leaves the action type unset.
        switch (this.actionType) {
            case 101: {
                message.setActionType(this.actionType);
                break;
            }
            case 201: {
                message.setActionType(this.actionType);
                break;
            }
            case 202: {
                message.setActionType(this.actionType);
                message.setAction(new StringBuilder().append(this.actionParam).append("").toString());
                break;
            }
        }

        message.setCardId(this.id);
        message.setCardName("molest");
        message.setCardType(1);
        message.setCount(1);
        message.setCreateTime(System.currentTimeMillis() + "");
        if (message.getCount().intValue() > 0) {
            this.cache.saveMessage(message);
            this.cache.scheduleUpload();
        }
    }
}
