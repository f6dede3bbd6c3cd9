/*
 * Handles the result of a loadCardOrFallback request. Unlike MolestCardRequestTask, it stores a
 * successful card's id in MolestCardPrefs, so the next request sends it as the last id. A null
 * result still produces a card, using the server-error text. Error handling and the ready reset
 * match MolestCardRequestTask.
 */
package com.uc.searchbox.card.molest.data;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.card.molest.view.MolestCardPrefs;
import com.uc.searchbox.engine.dto.card.MolestCard;

class MolestCardSavingTask extends JsonTaskCallback {
    final MolestCardRepository outer;
    final MolestCardCallback callback;
    final MolestCard card;

    MolestCardSavingTask(MolestCardRepository outer, MolestCardCallback callback, MolestCard card) {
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
            // The id must be a decimal long. Otherwise Long.parseLong throws NumberFormatException
            // before the callback is reached. A null id skips saving but still delivers the card.
            if (data.id != null) {
                MolestCardPrefs.getInstance().setLastId(Long.parseLong(data.id));
            }
            callback.update(data);
        } else {
            callback.update(outer.buildCard("服务器开小差了，不理人家啦！", card));
        }
    }

    @Override
    public void onError(TaskError error) {
        // Status 7001 sets isLast, so later loadCardOrFallback calls stop hitting the network. The
        // reply comes from the canned list.
        if (error != null && error.getException() instanceof TaskException && ((TaskException) error.getException()).status == 7001){
            outer.isLast = true;
            callback.update(outer.fallbackCard(card));
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Circle_Feedback", "没有新卡片");
        } else {
            callback.update(outer.buildCard("服务器开小差了，不理人家啦！", card));
        }
    }

    @Override
    public void onFinish() {
        // Restores the ready flag that loadCardOrFallback cleared before dispatching.
        outer.ready = true;
        super.onFinish();
    }
}
