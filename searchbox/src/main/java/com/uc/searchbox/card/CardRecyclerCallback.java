/*
 * Runs when the card recycler view reports its first position, and turns pending work into
 * messages on the view's messageHandler. If CommonParams allows it, message 102 is queued after
 * 200 ms. A temp card that TempCardListener.onCardAdded held back during sorting (attached plus
 * dataLock) is now sent as message 103 and the hold is cleared. Last, a card waiting in
 * PushEventManager is posted as 105 after 300 ms and cleared there, so it is delivered only once.
 */
package com.uc.searchbox.card;

import android.os.Message;

import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.prefs.CommonParams;
import com.uc.searchbox.push.PushEventManager;

class CardRecyclerCallback implements FirstPositionListener {
    final CardRecyclerView recyclerView;

    CardRecyclerCallback(CardRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onFirstPosition() {
        if (this.recyclerView.messageHandler != null && CommonParams.getInstance().isCreateMolestCardAtFirst()) {
            this.recyclerView.messageHandler.sendEmptyMessageDelayed(102, 200);
        }
        // dataLock is cleared even when messageHandler is null, so a held card is dropped rather
        // than kept for a later call.
        if (this.recyclerView.attached) {
            this.recyclerView.attached = false;
            if (this.recyclerView.messageHandler != null) {
                // A queued 103 is removed first, so only the held card is delivered.
                this.recyclerView.messageHandler.removeMessages(103);
                if (this.recyclerView.dataLock != null) {
                    Message message = new Message();
                    message.what = 103;
                    message.obj = this.recyclerView.dataLock;
                    this.recyclerView.messageHandler.sendMessage(message);
                }
            }
            this.recyclerView.dataLock = null;
        }
        ICard card = PushEventManager.getInstance().getCard();
        if (card != null) {
            Message msg = new Message();
            msg.what = 105;
            msg.obj = card;
            this.recyclerView.messageHandler.sendMessageDelayed(msg, 300);
            // Clearing the stored card stops the next first-position callback from posting it
            // again.
            PushEventManager.getInstance().setCard((ICard) null);
        }
    }
}
