/*
 * Receives the response to VideoCard's list request. Content that parses into a set advances
 * pageIndex, is saved as the Card's content and is bound. Content that does not parse, or a task
 * error, goes to onLoadFailed with the same initial flag the request was made with. Both paths
 * skip UI work when the card has no activity.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.model.CardSet;

class VideoLoadCallback extends JsonTaskCallback<String> {
    final VideoCard videoCard;
    final boolean initial;

    VideoLoadCallback(VideoCard videoCard, boolean initial) {
        this.videoCard = videoCard;
        this.initial = initial;
    }

    @Override
    public void onSuccess(String content) {
        if (videoCard.activity != null) {
            CardSet model = CardDataParser.parseBannerModel(content);
            if (model != null) {
                // pageIndex advances only after a parsed response, so the next refresh asks for
                // the following page.
                videoCard.pageIndex++;
                // The raw content is stored so that a later bindData can show it through
                // loadCardModel before any request returns.
                CardManager.getInstance().updateCardContent(videoCard.card, content);
                videoCard.bindModel(model);
            } else {
                videoCard.onLoadFailed(initial);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // isLoading is cleared here and not in onSuccess or onError; until this runs,
        // VideoCard.load keeps rejecting calls.
        videoCard.isLoading = false;
    }

    @Override
    public void onError(TaskError error) {
        if (videoCard.activity != null) {
            videoCard.onLoadFailed(initial);
        }
    }
}
