/*
 * Click callback that puts the owning fragment's search-history switch back into the checked
 * state, reaching it through the outer listener's fragment field.
 */
package com.uc.searchbox.settings.fragment;

import android.view.View;

class SetCheckedClickListener implements View.OnClickListener {
    final SearchHistorySwitchListener outer;

    SetCheckedClickListener(SearchHistorySwitchListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.fragment.searchHistorySwitch.setChecked(true);
    }
}
