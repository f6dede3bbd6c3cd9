/*
 * Reacts to the search-history switch. Turning it off while search history exists shows a
 * confirmation dialog instead of saving. That dialog runs TracelessClickListener on confirm,
 * SetCheckedClickListener on cancel and SetCheckedCancelListener on dismissal. Otherwise the new
 * state is saved through CorePrefs, with a stats event when history is turned off.
 */
package com.uc.searchbox.settings.fragment;

import android.widget.CompoundButton;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.sug.SearchSuggestHelper;

class SearchHistorySwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingFragment fragment;

    SearchHistorySwitchListener(SettingFragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (!isChecked && SearchSuggestHelper.hasSearchHistory()) {
            CommonDialog mDialog;
            mDialog = new CommonDialog(fragment.getActivity());
            mDialog.setTitle(R.string.history_switch_alert_title);

            mDialog.setMessageRes(R.string.not_show_search_history_alert);
            mDialog.setPositiveButton(R.string.not_show_search_history_confirm, new TracelessClickListener(this));
            mDialog.setCancelButton(R.string.cancel, new SetCheckedClickListener(this));
            mDialog.setOnCancelListener(new SetCheckedCancelListener(this));
            mDialog.show();
        } else {
            if (!isChecked) {
                StatsReportHelper.onEvent(fragment.getActivity(), "Click_Set_Tracelesee");
            }
            // Turning the switch on, or off when there is no history, saves the state directly
            // without asking.
            CorePrefs.setShowSearchHistorySwitch(fragment.getActivity().getApplicationContext(), isChecked);
        }

    }
}
