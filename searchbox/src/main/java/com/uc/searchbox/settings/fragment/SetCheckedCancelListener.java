/*
 * Dialog cancel callback that turns the owning fragment's search-history switch back on, reached
 * through the outer listener's fragment field.
 */
package com.uc.searchbox.settings.fragment;

import android.content.DialogInterface;

class SetCheckedCancelListener implements DialogInterface.OnCancelListener {
    final SearchHistorySwitchListener outer;

    SetCheckedCancelListener(SearchHistorySwitchListener outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        outer.fragment.searchHistorySwitch.setChecked(true);
    }
}
