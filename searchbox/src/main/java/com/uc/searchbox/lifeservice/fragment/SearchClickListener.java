/*
 * Unless the tap is too fast, opens the search screen for a result, passing the fragment's current
 * city code and keyword along with the fixed arguments 3 and 201.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.lifeservice.search.SearchFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class SearchClickListener implements View.OnClickListener {
	final AddressListFragment fragment;

	SearchClickListener(AddressListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!UiUtils.isFastClick()) {
			SearchFragment.startForResult(fragment, null, fragment.cityCode, fragment.keyword,
					3, 201);
		}
	}
}
