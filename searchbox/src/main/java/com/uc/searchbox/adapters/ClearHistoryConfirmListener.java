/*
 * Handles the confirm button of the dialog that HistorySwitchListener opens when history display
 * is turned off while history exists. It resets the adapter's suggestions, logs a stats event,
 * empties the stored history and saves the switch as off.
 */
package com.uc.searchbox.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.prefs.CorePrefs;

class ClearHistoryConfirmListener implements View.OnClickListener {

    final HistorySwitchListener owner;

    ClearHistoryConfirmListener(HistorySwitchListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.clearSuggests();
        owner.adapter.addTopSuggest();
        StatsReportHelper.onEventWithLabel(owner.adapter.inflater.getContext(),
                "Click_Sug_Tracelesee", "sug页点击不显示历史记录");
        CorePrefs.setSearchHistory(owner.adapter.inflater.getContext().getApplicationContext(), "");
        // The switch button is left unchecked here. Only the cancel and dismiss listeners turn it
        // back on.
        CorePrefs.setShowSearchHistorySwitch(
                owner.adapter.inflater.getContext().getApplicationContext(), false);
        // Only an Activity has getWindow, so any other context skips the keyboard request instead
        // of failing the cast.
        if (owner.adapter.inflater.getContext() instanceof FragmentActivity) {
            ((FragmentActivity) owner.adapter.inflater.getContext()).getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
