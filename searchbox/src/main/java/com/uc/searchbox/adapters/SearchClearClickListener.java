/*
 * Clears search history for the ClearHistoryClickListener owner: it resets the adapter's
 * suggestions, empties the stored history and asks for the soft keyboard. Unlike
 * ClearHistoryConfirmListener, it neither logs a stats event nor changes the history switch
 * setting.
 */
package com.uc.searchbox.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.prefs.CorePrefs;

class SearchClearClickListener implements View.OnClickListener {

    final ClearHistoryClickListener owner;

    SearchClearClickListener(ClearHistoryClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.clearSuggests();
        owner.adapter.addTopSuggest();
        // Writes through AppState's application context rather than the adapter's context.
        CorePrefs.setSearchHistory(AppState.getAppContext(), "");
        if (owner.adapter.inflater.getContext() instanceof FragmentActivity) {
            ((FragmentActivity) owner.adapter.inflater.getContext()).getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
