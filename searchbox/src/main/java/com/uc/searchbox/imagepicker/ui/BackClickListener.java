/*
 * Finishes the activity hosting the given ImageEditBaseFragment on click, and does nothing while
 * the fragment has no activity.
 */
package com.uc.searchbox.imagepicker.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final ImageEditBaseFragment fragment;

    BackClickListener(ImageEditBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(null != fragment.getActivity()){
            fragment.getActivity().finish();
        }
    }
}
