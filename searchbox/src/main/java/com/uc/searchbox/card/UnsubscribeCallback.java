/*
 * Completes the unsubscribe started by CardRemoveClickListener. It reads the card, row holder and
 * adapter through that listener. Every outcome that touches the row first clears isRemoving and
 * shows the remove button again. A confirmed cancellation passes the card to CardManager.addItem
 * and records a stats event. A refused or failed cancellation shows a failure toast.
 */
package com.uc.searchbox.card;

import android.view.View;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;

class UnsubscribeCallback extends JsonTaskCallback {
    
    final CardRemoveClickListener clickListener;
    
    UnsubscribeCallback(CardRemoveClickListener listener) {
        clickListener = listener;
    }
    
    @Override
    public void onSuccess(Object data) {
        Subscriber sub = (Subscriber) data;
        onUnsubscribed(sub);
    }

    /**
     * A null result changes nothing: the card keeps isRemoving set and the row keeps its progress
     * indicator.
     */
    public void onUnsubscribed(Subscriber sub) {
        if(sub != null) {
            // isSub false means the server confirmed the cancellation.
            if(!sub.isSub) {
                ((ICard)clickListener.card).isRemoving = false;
                clickListener.holder.closeButton.setVisibility(View.VISIBLE);
                clickListener.holder.closeProgress.setVisibility(View.INVISIBLE);
                // CardManager.addItem is given the removed card, so further list changes come from
                // the manager, not from this adapter.
                CardManager.getInstance().addItem(clickListener.card);
                StatsReportHelper.onEventWithLabel(clickListener.owner.inflater.getContext(), "View_CardManager", "取消订阅某个实体词");
            } else {
                ((ICard)clickListener.card).isRemoving = false;
                clickListener.holder.closeButton.setVisibility(View.VISIBLE);
                clickListener.holder.closeProgress.setVisibility(View.INVISIBLE);
                // Here the row is redrawn so it shows the reset state for the still-subscribed
                // card.
                clickListener.owner.notifyDataSetChanged();
                ToastUtils.makeToast(clickListener.holder.closeButton.getContext(),
                        clickListener.holder.closeButton.getContext().getString(R.string.subscribe_manage_cancel_failed), Toast.LENGTH_SHORT);
            }
        }
    }
    
    @Override
    public void onError(TaskError error) {
        // On error the toast appears first, then the flag and the visible views are reset, without
        // refreshing the adapter.
        ToastUtils.makeToast(clickListener.holder.closeButton.getContext(),
                clickListener.holder.closeButton.getContext().getString(R.string.subscribe_manage_cancel_failed), Toast.LENGTH_SHORT);
        ((ICard)clickListener.card).isRemoving = false;
        clickListener.holder.closeButton.setVisibility(View.VISIBLE);
        clickListener.holder.closeProgress.setVisibility(View.INVISIBLE);
    }
}
