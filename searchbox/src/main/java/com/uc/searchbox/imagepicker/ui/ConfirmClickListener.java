package com.uc.searchbox.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
    final ImageEditBaseFragment fragment;

    ConfirmClickListener(ImageEditBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(null != fragment.getActivity()){
            Intent intent = new Intent();
            // When set, the fragment's imagePath is parsed as a URI and returned as the result data with
            // RESULT_OK; otherwise RESULT_CANCELED is returned. A detached fragment ignores the click.
            if (null != fragment.imagePath) {
                intent.setData(Uri.parse(fragment.imagePath));
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                fragment.getActivity().setResult(Activity.RESULT_CANCELED);
            }
            fragment.getActivity().finish();
        }
    }
}
