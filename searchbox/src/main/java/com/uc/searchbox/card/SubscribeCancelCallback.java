/*
 * Handles the result of cancelling a subscription for a CardManager. A successful cancellation
 * shows nothing. A null result, a subscriber still marked as subscribed, or a request error each
 * show the same error toast, with 1000 passed as the duration.
 */
package com.uc.searchbox.card;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;

class SubscribeCancelCallback extends JsonTaskCallback {
    final CardManager owner;
    
    SubscribeCancelCallback(CardManager card) {
        owner = card;
    }
    
    @Override
    public void onSuccess(Object data) {
        Subscriber sub = (Subscriber) data;
        onSubscribeResult(sub);
    }

    /**
     * sub.isSub still true means the server kept the subscription, so the cancellation counts as
     * failed.
     */
    public void onSubscribeResult(Subscriber sub) {
        if (sub == null || sub.isSub) {
            ToastUtils.makeToast(AppState.getAppContext(), AppState
                    .getAppContext().getString(R.string.subscribe_cancel_error),
                    1000);
        }
    }

    @Override
    public void onError(TaskError error) {
        ToastUtils.makeToast(AppState.getAppContext(),
                AppState.getAppContext()
                        .getString(R.string.subscribe_cancel_error), 1000);
    }
}
