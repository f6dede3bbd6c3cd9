/*
 * Receives the episode list that EpisodeListTask loads for a SeriesViewHolder. On success the list
 * replaces both the holder's episodes and the opera's episodes, and the grid is redrawn. If a
 * click started the fetch, that view is clicked again so the tap completes with real data.
 */
package com.uc.searchbox.card.items;

import android.view.View;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.card.Episode;

import java.util.Collection;
import java.util.List;

class FetchEpisodesCallback extends JsonTaskCallback {

    final View view;
    final SeriesViewHolder holder;

    FetchEpisodesCallback(SeriesViewHolder holder, View view) {
    	this.holder = holder;
        this.view = view;
    }

	
	@Override
	public void onSuccess(Object result) {
		onEpisodesLoaded((Collection)result);
	}
	
	public void onEpisodesLoaded(Collection<Episode> result) {
		// Both fields get the same list. A null result sets both to null, so showEpisodes returns
		// early and leaves the grid as it was.
		holder.episodes =(List<Episode>) result;
		holder.opera.episodes = (List<Episode>) result;
		holder.showEpisodes(holder.opera);
		if (view != null && result != null && !result.isEmpty()) {
			view.performClick();
		}
	}

	@Override
	public void onError(TaskError error) {
		// Failure is only logged. episodes stays null or empty, so the next tap tries the fetch
		// again.
		Logger.debug("SeriesViewHolder", "onFailure--failure=" + error);
	}
}
