/*
 * Runnable that puts a prepared Spanned into a holder's summary view and then stores it in
 * spannedCache, keyed by the content's desc. Because it sets view text, it has to be run on the UI
 * thread.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.text.Spanned;

import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class CachedTextUpdater implements Runnable {
    final TextImageHolder holder;
    final Spanned spanned;
    final Content content;
    final RecommendAppGridLayout adapter;

    CachedTextUpdater(RecommendAppGridLayout adapter,TextImageHolder holder, Spanned spanned, Content content) {
        this.adapter = adapter;
        this.holder = holder;
        this.spanned = spanned;
        this.content = content;
    }

    @Override
    public void run() {
        holder.summaryView.setText(spanned);
        //add to cache
        adapter.adapter.spannedCache.put(content.desc, spanned);
    }

}
