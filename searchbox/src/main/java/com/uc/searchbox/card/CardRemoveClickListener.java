/*
 * Click handler for the remove button on a subscription row. With no network it shows a toast and
 * changes nothing. Otherwise it marks the card as being removed, swaps the button for a progress
 * indicator and starts the unsubscribe task. UnsubscribeCallback later reads this listener's card,
 * holder and adapter to undo the pending state.
 */
package com.uc.searchbox.card;

import android.view.View;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.recommend.RemoveCardSubscriptionTask;

class CardRemoveClickListener implements android.view.View.OnClickListener {
    /**
     * Kept as Object and cast to ICard where used, so it must be an ICard.
     */
    final Object card;
    final ICardViewHolder holder;
    final CardListAdapter owner;
    
    CardRemoveClickListener(CardListAdapter adapter, Object item, ICardViewHolder holder) {
        this.card = item;
        this.holder = holder;
        owner = adapter;
    }
    
    @Override
    public void onClick(View view) {
        // Checking first leaves the card and the row untouched when the task can't reach the
        // server.
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            ToastUtils.makeToast(view.getContext(), view.getContext().getString(R.string.url_share_error_toast),
                    Toast.LENGTH_SHORT);
            return;
        }
        
        ((ICard)this.card).isRemoving = true;
        this.holder.closeButton.setVisibility(View.INVISIBLE);
        this.holder.closeProgress.setVisibility(View.VISIBLE);
        // The id, name and guid of the card identify the subscription. The callback wraps this
        // listener so the result can reach this row.
        RemoveCardSubscriptionTask task = new RemoveCardSubscriptionTask(((ICard)this.card).id, ((ICard)this.card).card_name, ((ICard)this.card).guid, new UnsubscribeCallback(this));
        task.deliverResult(this);
    }
}
