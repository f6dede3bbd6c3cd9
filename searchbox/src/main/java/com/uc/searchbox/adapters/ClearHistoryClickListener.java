/*
 * Handles a tap on the clear-history row of the suggestion list. It logs a stats event, then shows
 * a confirmation dialog. The clear and cancel buttons get listeners built around this object, so
 * they can reach the suggestion adapter through it.
 */
package com.uc.searchbox.adapters;

import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.CommonDialog;

class ClearHistoryClickListener implements View.OnClickListener {

    final SuggestAdapter adapter;
    ClearHistoryClickListener(SuggestAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        StatsReportHelper.onEvent(v.getContext(), "Click_Sug_Clean");
        CommonDialog dialog = new CommonDialog(v.getContext());
        dialog.setTitle(R.string.clean_history_alert_title);
        dialog.setMessageRes(R.string.clear_search_history);
        dialog.setPositiveButton(R.string.clear_history, new SearchClearClickListener(this));
        dialog.setCancelButton(R.string.cancel, new SoftInputShowListener(this));
        dialog.show();
    }
}
