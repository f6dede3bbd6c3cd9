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
        // to visible, keeping the window's adjust mode.
        int adjust = fragment.getActivity().getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        fragment.getActivity().getWindow().setSoftInputMode(adjust | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
