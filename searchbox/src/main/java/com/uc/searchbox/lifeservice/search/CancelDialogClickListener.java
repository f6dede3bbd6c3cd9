/*
 * Handles the cancel button of the clear-history dialog built in SearchFragment.onItemClick; the
 * history and the suggestions stay untouched.
 */
package com.uc.searchbox.lifeservice.search;

import android.view.View;
import android.view.WindowManager;

/**
 * 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, which brings the keyboard back after the dialog.
 */
class CancelDialogClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    CancelDialogClickListener(SearchFragment paramSearchFragment) {
        this.fragment = paramSearchFragment;
    }

    @Override
    public void onClick(View paramView) {
        // The fragment must still be attached to its activity when the button is pressed, since
        // getActivity() supplies the window.
        this.fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
