/*
 * Reacts to the history switch in a suggestion row. Turning it off while history exists opens a
 * confirmation dialog whose three listeners each hold this object as owner and decide the outcome.
 * Any other change is written straight to CorePrefs.
 */
package com.uc.searchbox.adapters;

import android.widget.CompoundButton;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.skin.SwitchViewHolder;
import com.uc.searchbox.sug.SearchSuggestHelper;

class HistorySwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SwitchViewHolder item;
    final SuggestAdapter adapter;

    HistorySwitchListener(SuggestAdapter _adapter, SwitchViewHolder _item) {
        adapter = _adapter;
        item = _item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // By the time this fires the button already shows its new state, so the dialog only
        // decides whether "off" sticks. Confirm leaves item's switchButton off, while cancel or
        // dismissal re-check it. If this listener is attached to that button, re-checking
        // re-enters here with true, takes the else branch and stores true.
        if (!isChecked && SearchSuggestHelper.hasSearchHistory()) {
            CommonDialog dialog = new CommonDialog(adapter.inflater.getContext());
            dialog.setTitle(R.string.history_switch_alert_title);
            dialog.setMessageRes(R.string.sug_not_show_search_history_alert);
            dialog.setPositiveButton(R.string.not_show_search_history_confirm,
                    new ClearHistoryConfirmListener(this));
            dialog.setCancelButton(R.string.cancel, new HistoryAlertCancelListener(this));
            dialog.setOnCancelListener(new HistoryAlertDismissListener(this));
            dialog.show();
        } else {

            // Example: turning the switch off with no history logs Click_Set_Tracelesee and stores
            // false, while turning it on logs nothing and stores true.
            if (!isChecked) {
                StatsReportHelper.onEvent(adapter.inflater.getContext(), "Click_Set_Tracelesee");
            }
            CorePrefs.setShowSearchHistorySwitch(
                    adapter.inflater.getContext().getApplicationContext(), isChecked);
        }

    }
}
