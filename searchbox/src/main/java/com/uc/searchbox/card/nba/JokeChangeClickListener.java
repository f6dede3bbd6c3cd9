/*
 * Click handler for the joke card's change button. It ignores clicks that come too fast after the
 * last one, logs a stats event, asks CardSortManager for a re-sort, and then advances the card to
 * its next joke.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;

class JokeChangeClickListener implements View.OnClickListener {
	final JokeCard jokeCard;
	JokeChangeClickListener(JokeCard jokeCard) {
		this.jokeCard = jokeCard;
	}

	@Override
	public void onClick(View v) {
    	if (UiUtils.isFastClick()) {
    		return;
    	}

		StatsReportHelper.onEventWithLabel(v.getContext(), "View_Joke", "点击换一个");
    	CardSortManager.getInstance().requestSort(3, "youmoduanzi", 102);
    	jokeCard.nextJoke();
	}
}
