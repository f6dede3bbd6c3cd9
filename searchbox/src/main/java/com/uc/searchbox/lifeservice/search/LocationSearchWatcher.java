/*
 * On each text change, cancels the fragment's pending LocationTipTask and starts a new one with
 * the trimmed text. This way a tip request only comes from the latest keyword.
 */
package com.uc.searchbox.lifeservice.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.searchbox.baselib.util2.Logger;

class LocationSearchWatcher implements TextWatcher {
    final SearchFragment fragment;

    LocationSearchWatcher(SearchFragment paramSearchFragment) {
        this.fragment = paramSearchFragment;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        Logger.debug("SearchFragment", "SearchFragment search location string:" + paramEditable.toString().trim());
        String str = paramEditable.toString().trim();
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so an older keyword
        // that has not reached that step issues no tip request.
        if (this.fragment.locationTask != null)
            this.fragment.locationTask.cancel(true);
        this.fragment.locationTask = new LocationTipTask(this.fragment, str);
        this.fragment.locationTask.execute(new Void[0]);
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
