package com.uc.searchbox.sug;

import android.content.DialogInterface;
import android.view.WindowManager;

class SoftInputCancelListener implements DialogInterface.OnCancelListener {
    final SearchSuggestFragment fragment;

    SoftInputCancelListener(SearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the history dialog brings the keyboard back by forcing the soft input state
        // to visible.
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
