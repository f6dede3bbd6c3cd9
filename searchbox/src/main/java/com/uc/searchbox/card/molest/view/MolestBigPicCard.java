/*
 * Copies a MolestCardWithBigPic into an OperationBigPicCard so the shared big-picture operation
 * holder can render it. The copy is tagged with source "MolestCard" and flagged isGetAllData.
 * Because the constructor sets hasReported, every bindView sends a display stats event before the
 * parent binds the views.
 */
package com.uc.searchbox.card.molest.view;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.operation.BigPicOperationHolder;
import com.uc.searchbox.engine.dto.card.MolestCardWithBigPic;
import com.uc.searchbox.engine.dto.card.OperationBigPicCard;

public class MolestBigPicCard extends BigPicOperationHolder {

    public MolestBigPicCard(Context context) {
        super(context);
        hasReported = true;
    }

    @Override
    public CardHolder bindView(View itemView, CardHolder holder) {
        // hasReported is set true in the constructor, so this event fires on each bind unless
        // something else clears the flag.
        if (hasReported) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Circle_Feedback", "显示带有推荐的卡片");
        }
        return super.bindView(itemView, holder);
    }

    @Override
    public void bindData(Object data) {
        // Data of any other type is ignored, leaving whatever the holder showed before.
        if (data instanceof MolestCardWithBigPic) {
            MolestCardWithBigPic cardWithBigPic = ((MolestCardWithBigPic) data);
            OperationBigPicCard bigPicCard = new OperationBigPicCard();
            bigPicCard.optContent = cardWithBigPic.optContent;
            bigPicCard.content = cardWithBigPic.content;
            bigPicCard.card_name = cardWithBigPic.name;
            bigPicCard.picUrl = cardWithBigPic.picUrl;
            bigPicCard.source = "MolestCard";
            bigPicCard.url = cardWithBigPic.url;
            bigPicCard.isGetAllData = true;
            super.bindData(bigPicCard);
        }
    }
}
