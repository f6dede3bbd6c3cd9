/*
 * Handles the result of a loadCardById request. A non-null card goes straight to the callback and
 * its id is not stored. A null result is dropped without any update. Errors become locally built
 * cards, and onFinish sets the repository's ready flag back.
 */
package com.uc.searchbox.card.molest.data;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.card.MolestCard;

class MolestCardRequestTask extends JsonTaskCallback {
    final MolestCardRepository outer;
    final MolestCardCallback callback;
    final MolestCard card;

    MolestCardRequestTask(MolestCardRepository outer, MolestCardCallback callback, MolestCard card) {
        this.outer = outer;
        this.callback = callback;
        this.card = card;
    }

    @Override
    public void onSuccess(Object result) {
        deliverCard((MolestCard) result);
    }

    public void deliverCard(MolestCard data) {
        if (data != null) {
            callback.update(data);
        }
    }

    @Override
    public void onError(TaskError error) {
        // Status 7001 marks the repository as exhausted and answers with the next canned reply.
        // Any other error, including a null one, gets the fixed server-error text.
        if (error != null && error.getException() instanceof TaskException && ((TaskException) error.getException()).status == 7001) {
            outer.isLast = true;
            callback.update(outer.fallbackCard(card));
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Circle_Feedback", "没有新卡片");
        } else {
            callback.update(outer.buildCard("服务器开小差了，不理人家啦！", card));
        }
    }

    @Override
    public void onFinish() {
        // Restores the ready flag that loadCardById cleared, then defers to the base class.
        outer.ready = true;
        super.onFinish();
    }

}
