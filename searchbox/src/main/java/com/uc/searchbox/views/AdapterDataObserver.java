package com.uc.searchbox.views;

import android.database.DataSetObserver;

/**
 * Pads the reminder grid again whenever the added reminders change.
 */
class AdapterDataObserver extends DataSetObserver {

    final AlarmPopupWindow popupWindow;

    AdapterDataObserver(AlarmPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onChanged() {
        popupWindow.applyGridPadding();
    }
}
