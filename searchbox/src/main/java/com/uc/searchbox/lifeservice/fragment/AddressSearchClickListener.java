/*
 * Opens the search screen from the address list, passing the list fragment's current city code and
 * keyword so the result returns to that fragment; taps that come too fast after the last one are
 * ignored.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.lifeservice.search.SearchFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class AddressSearchClickListener implements View.OnClickListener {

  final AddressListFragment addressListFragment;

  AddressSearchClickListener(AddressListFragment fragment) {
    this.addressListFragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!UiUtils.isFastClick()) {
      SearchFragment.startForResult(addressListFragment, null, addressListFragment.cityCode,
          addressListFragment.keyword, 3,
          201);
    }
  }

}
