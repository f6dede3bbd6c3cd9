/*
 * Callback for an IM account lookup. On success the result is cast to IMAccount, and its openId is
 * used to create a conversation. That conversation goes to a PayConversationCallback, which reads
 * this task's price, orderNumber and context to send the pay message. A failed lookup is only
 * logged.
 */
package com.uc.searchbox.lifeservice.im.imkit.message.sender;

import android.content.Context;
import android.util.Log;

import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.IMAccount;

final class ConversationTask
        extends JsonTaskCallback {
    final Context context;
    final String orderNumber;
    final String price;

    ConversationTask(String price, String orderNumber, Context context) {
        this.price = price;
        this.orderNumber = orderNumber;
        this.context = context;
    }

    public void onAccountLoaded(IMAccount account) {
        // A result that is not an IMAccount fails with ClassCastException in onSuccess before this
        // method runs.
        long openId = account.openId;
        IMEngine.getIMService(ConversationService.class).createConversation(new PayConversationCallback(this), null, null, null, 1, Long.valueOf(openId));
    }

    @Override
    public void onError(TaskError error) {
        Log.e("pay messagge", "getOnlineServiceList openId failed");
    }

    @Override
    public void onSuccess(Object result) {
        onAccountLoaded((IMAccount) result);
    }
}
