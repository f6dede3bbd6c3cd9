/*
 * Click handler that ignores clicks coming too fast after the last one; otherwise it requests a
 * card re-sort and opens the joke currently shown.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;

class JokeLoginClickListener implements View.OnClickListener {
	final JokeCard jokeCard;
	JokeLoginClickListener(JokeCard jokeCard) {
		this.jokeCard = jokeCard;
	}

	@Override
	public void onClick(View v) {
    	if (UiUtils.isFastClick()) {
    		return;
    	}
		CardSortManager.getInstance().requestSort(3, "youmoduanzi", 101);
    	jokeCard.openCurrentJoke();
	}
}
