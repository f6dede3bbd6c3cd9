/*
 * Click callback that records a stats event, then wipes the stored search history by saving an
 * empty string and turns off the preference that shows the history switch.
 */
package com.uc.searchbox.settings.fragment;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.prefs.CorePrefs;

class TracelessClickListener implements View.OnClickListener {
    final SearchHistorySwitchListener outer;

    TracelessClickListener(SearchHistorySwitchListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEvent(outer.fragment.getActivity(), "Click_Set_Tracelesee");
        // getActivity() is dereferenced on each of these calls, so the fragment must still be
        // attached when the click arrives.
        CorePrefs.setSearchHistory(outer.fragment.getActivity().getApplicationContext(), "");
        //关闭搜索记录保存开关
        CorePrefs.setShowSearchHistorySwitch(outer.fragment.getActivity().getApplicationContext(), false);
    }
}
