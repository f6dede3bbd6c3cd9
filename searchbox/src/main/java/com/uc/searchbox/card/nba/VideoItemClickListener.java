/*
 * Handles a tap on one featured video item: when the tap is not too fast, it sends a sort request
 * and opens the item's URL through MultiWindowManager with the card's activity. The stats event is
 * labelled by comparing the stored holder with the card's first and second item holders. A holder
 * that matches neither still opens the URL but reports no stats event.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.items.VideoBannerCardHolder;
import com.uc.searchbox.card.items.VideoItemHolder;
import com.uc.searchbox.card.model.VideoItem;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;

class VideoItemClickListener implements View.OnClickListener {
    final VideoCard videoCard;
    final VideoItemHolder holder;
    final VideoItem item;

    VideoItemClickListener(VideoCard videoCard, VideoItemHolder holder, VideoItem item) {
        this.videoCard = videoCard;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "svids", 103);
            if (holder.equals(((VideoBannerCardHolder) videoCard.viewHolder).firstItem)) {
                StatsReportHelper.onEventWithLabel(v.getContext(), "View_ShotVideo", "点击第二行左侧图");
            } else if (holder.equals(((VideoBannerCardHolder) videoCard.viewHolder).secondItem)) {
                StatsReportHelper.onEventWithLabel(v.getContext(), "View_ShotVideo", "点击第二行右侧图");
            }
            MultiWindowManager.getInstance().openOrNewUrlWindow(item.getUrl(), null, null, 4, videoCard.activity);
        }
    }
}
