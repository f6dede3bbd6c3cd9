/*
 * Wraps one HTML-description parse so RecommendAppGridLayout can hand it to the thread pool. run
 * calls loadHtmlDesc, which parses the text and posts the view update.
 */
package com.uc.searchbox.lifeservice.adapter;

import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class SpannedLoadTask implements Runnable {
    final RecommendAppGridLayout layout;
    final TextImageHolder holder;
    final Content content;

    SpannedLoadTask(RecommendAppGridLayout recommendAppGridLayout, TextImageHolder textImageHolder, Content content) {
        this.layout = recommendAppGridLayout;
        this.holder = textImageHolder;
        this.content = content;
    }

    @Override
    public void run() {
        this.layout.loadHtmlDesc(this.holder, this.content);
    }
}
