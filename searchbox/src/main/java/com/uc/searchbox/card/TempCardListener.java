/*
 * Connects card state callbacks to the recycler view. Removal codes 201 and 203 queue message 101,
 * and 201 first sets pendingRefresh and loads the banner; 202 reloads the adapter from the
 * manager's display cards. A new temp card is held in attached and dataLock while the manager is
 * sorting, to be sent later by CardRecyclerCallback.onFirstPosition, and is otherwise sent at once
 * as message 103. Change events are packed into a CardOpResult and sent as message 104. Before
 * each send, the queued message with the same code is removed, so a burst of events produces one
 * message.
 */
package com.uc.searchbox.card;

import android.os.Message;

import com.uc.searchbox.card.model.CardOpResult;
import com.uc.searchbox.engine.dto.card.ITempCard;

class TempCardListener implements CardStateListener {
    final CardRecyclerView recyclerView;

    TempCardListener(CardRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onCardRemoved(int type) {
        switch (type) {
            case 201:
                this.recyclerView.pendingRefresh = true;
                CardManager.getInstance().loadBanner();
                if (this.recyclerView.messageHandler != null) {
                    this.recyclerView.messageHandler.removeMessages(101);
                    this.recyclerView.messageHandler.sendEmptyMessage(101);
                    return;
                }
                return;
            case 202:
                // Unlike the other codes, this updates the adapter directly instead of going
                // through messageHandler.
                this.recyclerView.cardAdapter.setCards(this.recyclerView.cardManager.getDisplayCards());
                return;
            case 203:
                if (this.recyclerView.messageHandler != null) {
                    this.recyclerView.messageHandler.removeMessages(101);
                    this.recyclerView.messageHandler.sendEmptyMessage(101);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCardAdded(ITempCard card) {
        if (this.recyclerView.cardManager.isSorting()) {
            this.recyclerView.attached = true;
            // Only the latest card is kept; a second card added during the same sort overwrites
            // the first.
            this.recyclerView.dataLock = card;
        } else if (this.recyclerView.messageHandler != null) {
            this.recyclerView.messageHandler.removeMessages(103);
            Message msg = new Message();
            msg.what = 103;
            msg.obj = card;
            this.recyclerView.messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCardChanged(int code, String name, int total) {
        if (this.recyclerView.messageHandler != null) {
            this.recyclerView.messageHandler.removeMessages(104);
            // code, name and total are copied into code, opId and total, the same fields
            // CardMessageHandler fills for its 303 messages.
            CardOpResult opResult = new CardOpResult();
            opResult.code = code;
            opResult.opId = name;
            opResult.total = total;
            Message msg = new Message();
            msg.what = 104;
            msg.obj = opResult;
            this.recyclerView.messageHandler.sendMessage(msg);
        }
    }
}
