/*
 * Copies a MolestCardWithText into an OperationNoPicCard for the shared no-picture operation
 * holder. It carries name, content, optContent and url, with no picture. The copy is tagged with
 * source "MolestCard" and flagged isGetAllData. Because hasReported is set in the constructor,
 * each bindView sends a display stats event first.
 */
package com.uc.searchbox.card.molest.view;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.operation.NoPicOperationHolder;
import com.uc.searchbox.engine.dto.card.MolestCardWithText;
import com.uc.searchbox.engine.dto.card.OperationNoPicCard;

public class MolestTextCard extends NoPicOperationHolder {
    public MolestTextCard(Context context) {
        super(context);
        hasReported = true;
    }

    @Override
    public CardHolder bindView(View itemView, CardHolder holder) {
        // The event is sent on every bind while hasReported is true.
        if (hasReported){
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Circle_Feedback", "显示带有推荐的卡片");
        }
        return super.bindView(itemView, holder);
    }

    @Override
    public void bindData(Object data) {
        // Data of any other type is ignored, leaving the previous binding in place.
        if (data instanceof MolestCardWithText) {
            MolestCardWithText cardWithText = (MolestCardWithText) data;
            OperationNoPicCard noPicCard = new OperationNoPicCard();
            noPicCard.card_name = cardWithText.name;
            noPicCard.content = cardWithText.content;
            noPicCard.optContent = cardWithText.optContent;
            noPicCard.source = "MolestCard";
            noPicCard.url = cardWithText.url;
            noPicCard.isGetAllData = true;
            super.bindData(noPicCard);
        }
    }

}
