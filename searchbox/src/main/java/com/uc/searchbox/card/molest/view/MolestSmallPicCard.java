/*
 * Copies a MolestCardWithLittlePic into an OperationSmallPicCard, including picUrl, so the shared
 * small-picture operation holder renders it. The copy is tagged with source "MolestCard" and
 * flagged isGetAllData. Because hasReported is set in the constructor, each bindView sends a
 * display stats event before the parent binds the views.
 */
package com.uc.searchbox.card.molest.view;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.operation.SmallPicOperationHolder;
import com.uc.searchbox.engine.dto.card.MolestCardWithLittlePic;
import com.uc.searchbox.engine.dto.card.OperationSmallPicCard;

public class MolestSmallPicCard extends SmallPicOperationHolder{

    public MolestSmallPicCard(Context context) {
        super(context);
        hasReported = true;
    }

    @Override
    public CardHolder bindView(View itemView, CardHolder holder) {
        // Fires on every bind while hasReported stays true, which the constructor guarantees
        // initially.
        if (hasReported){
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Circle_Feedback", "显示带有推荐的卡片");
        }
        return super.bindView(itemView, holder);
    }

    @Override
    public void bindData(Object data) {
        // Any other data type is ignored, so the holder keeps its earlier contents.
        if (data instanceof MolestCardWithLittlePic) {
            MolestCardWithLittlePic cardWithLittlePic = (MolestCardWithLittlePic) data;
            OperationSmallPicCard smallPicCard = new OperationSmallPicCard();
            smallPicCard.optContent = cardWithLittlePic.optContent;
            smallPicCard.content = cardWithLittlePic.content;
            smallPicCard.card_name = cardWithLittlePic.name;
            smallPicCard.picUrl = cardWithLittlePic.picUrl;
            smallPicCard.source = "MolestCard";
            smallPicCard.url = cardWithLittlePic.url;
            smallPicCard.isGetAllData = true;
            super.bindData(smallPicCard);
        }
    }

}
