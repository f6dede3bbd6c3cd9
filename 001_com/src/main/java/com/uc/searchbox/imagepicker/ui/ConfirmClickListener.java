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
            // The fragment's imagePath is parsed as a URI and returned as the result data with
            // RESULT_OK. A detached fragment ignores the click.
            intent.setData(Uri.parse(fragment.imagePath));
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }
}
