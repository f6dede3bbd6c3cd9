/*
 * Asks for confirmation before clearing all downloads of the fragment. The positive button gets a
 * ClearConfirmClickListener that holds this listener, and later steps reach the fragment through
 * it; cancel passes null as its listener.
 */
package com.uc.searchbox.download;

import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.commonui.dialog.CommonDialog;

class ClearDownloadClickListener implements android.view.View.OnClickListener {

    final DownloadFragment fragment;

    ClearDownloadClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // An empty list shows no dialog, so the click does nothing.
        if (!fragment.adapter.getItems().isEmpty()) {
            CommonDialog dialog = new CommonDialog(fragment.getActivity());
            dialog.setTitle(R.string.clear_download_title);
            dialog.setMessageRes(R.string.clear_download_msg);
            dialog.setPositiveButton(R.string.clear_all, new ClearConfirmClickListener(this));
            dialog.setCancelButton(R.string.cancel, null);
            dialog.show();
        }
    }

}
