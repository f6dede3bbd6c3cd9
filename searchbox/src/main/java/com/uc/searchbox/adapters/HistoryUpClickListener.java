/*
 * Handles a tap on the icon of a history row in SuggestAdapter. It logs a stats event and hands
 * the row's shown word to the value callback.
 */
package com.uc.searchbox.adapters;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.SearchSuggests;
import com.uc.searchbox.skin.ValueCallback;

class HistoryUpClickListener implements View.OnClickListener{
    final SuggestAdapter adapter;
    final ValueCallback listener;
    final SearchSuggests suggest;
    HistoryUpClickListener(SuggestAdapter adapter, ValueCallback listener, SearchSuggests suggest){
        this.adapter = adapter;
        this.listener = listener;
        this.suggest = suggest;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEvent(AppState.getAppContext(), "Click_Sug_HisUp");
        // The callback is the one given to SuggestAdapter's constructor; without one, the tap only
        // logs.
        if(listener != null) {
            listener.onValue(suggest.showWord);
        }
    }
}
