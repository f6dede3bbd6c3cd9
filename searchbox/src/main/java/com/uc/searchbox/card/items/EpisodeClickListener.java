/*
 * Handles taps on episode cells. If the holder has no fetched episodes yet, the tap starts a fetch
 * with the tapped view, and FetchEpisodesCallback clicks that view again once a non-empty result
 * arrives. Otherwise the cell's tagged position selects an entry of the adapter's displayed list,
 * and that entry's url is opened and a stats event is sent.
 */
package com.uc.searchbox.card.items;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.util.ActivityNavigator;

class EpisodeClickListener implements View.OnClickListener {
    final EpisodeAdapter adapter;

    EpisodeClickListener(EpisodeAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onClick(View v) {
        Logger.debug("SeriesViewHolder", "onClick---mEpisode=" + this.adapter.holder.episodes);
        if (adapter.holder.episodes == null || this.adapter.holder.episodes.isEmpty()) {
        	adapter.holder.fetchEpisodes(v);
			return;
		}
		// pos indexes dataList, the list the grid displays, including the "..." entry that links
		// to the detail page, not opera.episodes.
		int position = ((PositionTag) v.getTag()).pos;
        if (!TextUtils.isEmpty(this.adapter.dataList.get(position).url)) {
        	Logger.debug("SeriesViewHolder", "getView---url="+this.adapter.dataList.get(position).url);
            // Failures in parsing, in the Activity cast or in navigation are printed and
            // swallowed; the stats event is sent only when openUri returns normally.
            try {
                ActivityNavigator.openUri(Uri.parse((this.adapter.dataList.get(position).url)), ((Activity)v.getContext()));
                StatsReportHelper.onEventWithLabel(
						AppState.getAppContext(),
						"View_TV",
						"\u70b9\u51fb\u5404\u96c6\u6570");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
	}

}
