/*
 * Click handler for the joke card's retry control; each click starts a new fetch.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

class JokeRefreshClickListener implements View.OnClickListener {
	final JokeCard jokeCard;
	JokeRefreshClickListener(JokeCard jokeCard) {
		this.jokeCard = jokeCard;
	}

	@Override
	public void onClick(View v) {
		jokeCard.retryFetch();
	}
}
