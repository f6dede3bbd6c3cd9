/*
 * Toggles the favorite state on click. A logged-in user collects or uncollects the service based
 * on the fragment's collected flag, and a user who is not logged in is sent to login and a stats
 * event is logged.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;

class FavoriteClickListener implements View.OnClickListener {
	final ServiceDetailFragment fragment;

	FavoriteClickListener(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (UiUtils.isFastClick()) {
			return;
		}
		if (LoginHelper.isLoggedIn()) {
			if (!fragment.collected) {
				fragment.collect();
			} else {
				fragment.cancelCollect();
			}
		} else {
			// After login, FavoriteLoginCallback decides what happens next; it does not replay
			// this tap.
			LoginHelper.showLogin(fragment.getActivity(), new FavoriteLoginCallback(this));
			StatsReportHelper.onEventWithLabel(fragment.getActivity(),
					"View_Login", "\u670d\u52a1\u8be6\u60c5\u70b9\u6536\u85cf");
		}
	}
}
