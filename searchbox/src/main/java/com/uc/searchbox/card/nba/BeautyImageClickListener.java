/*
 * Handles taps on a picture in the beauty card. Taps during fast repeats or while the picture view
 * scrolls are ignored. A tap on a loaded article opens the full-screen viewer with the articles
 * from that position. A tap beyond the loaded data starts a refresh if none is running.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.browser.BeautyCardActivity;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.card.items.PicCardHolder;
import com.uc.searchbox.engine.dto.Article;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.views.PicCardItemCallback;

import java.util.ArrayList;

class BeautyImageClickListener implements PicCardItemCallback {
    final BeautyCard beautyCard;

    BeautyImageClickListener(BeautyCard beautyCard) {
        this.beautyCard = beautyCard;
    }

    @Override
    public void onItemClick(View view, int position) {
        // 防止快速点击
        if (UiUtils.isFastClick()
                || ((PicCardHolder) beautyCard.viewHolder).picView.isScrolling()) {
            return;
        }

        CardSortManager.getInstance().requestSort(3, "meinv", 101);

        // Positions at or past getDataCount have no article; e.g. with 5 loaded items, position 5
        // falls to the refresh branch.
        if (beautyCard.adapter.getDataCount() > position) {
            StatsReportHelper.onEventWithLabel(view.getContext(),
                    "View_Beauty", "点击图片进入大图模式");

            // The viewer gets the articles starting at the tapped position, together with the
            // card's current picIndex.
            ArrayList<Article> articles = beautyCard.getArticlesFrom(position);
            BeautyCardActivity.launch(beautyCard.activity, "meinv",
                    articles, beautyCard.picIndex);
        } else {
            // Skips the refresh while a load is already running, so repeated taps do not stack
            // requests.
            if (!beautyCard.adapter.isLoading()) {
                beautyCard.refreshIfOnline();
            }
        }
    }
}
